package com.dalvaren.usermgr.webapp.form;

import org.apache.struts.action.ActionForm;

/**
 * Holds four plain strings with no defaults. It extends ActionForm directly, not BaseForm, so it
 * gets none of BaseForm's behaviour.
 */
public class XtInstallcodeForm extends ActionForm
{
    
    private static final long serialVersionUID = 2147350608894485403L;
    
    private String insId;
    
    private String insValue;
    
    private String insDefaultvalue;
    
    private String insNote;
    
    /**
     * Public no-argument constructor; Struts creates form beans by reflection and needs one.
     */
    public XtInstallcodeForm()
    {
    }
    
    /**
     * @return the insDefaultvalue
     */
    public String getInsDefaultvalue()
    {
        return insDefaultvalue;
    }

    /**
     * @param insDefaultvalue the insDefaultvalue to set
     */
    public void setInsDefaultvalue(String insDefaultvalue)
    {
        this.insDefaultvalue = insDefaultvalue;
    }

    /**
     * @return the insId
     */
    public String getInsId()
    {
        return insId;
    }

    /**
     * @param insId the insId to set
     */
    public void setInsId(String insId)
    {
        this.insId = insId;
    }

    /**
     * @return the insNote
     */
    public String getInsNote()
    {
        return insNote;
    }

    /**
     * @param insNote the insNote to set
     */
    public void setInsNote(String insNote)
    {
        this.insNote = insNote;
    }

    /**
     * @return the insValue
     */
    public String getInsValue()
    {
        return insValue;
    }

    /**
     * @param insValue the insValue to set
     */
    public void setInsValue(String insValue)
    {
        this.insValue = insValue;
    }

}
