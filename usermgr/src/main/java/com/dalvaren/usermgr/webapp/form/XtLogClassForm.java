package com.dalvaren.usermgr.webapp.form;

import com.dalvaren.base.webapp.form.BaseForm;

/**
 * Form bean holding one log class's id and name.
 */
public class XtLogClassForm extends BaseForm
{
    
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -158441719005708235L;
    
    private String logClassId;
    
    private String logClassName;
    
    public XtLogClassForm()
    {
    }
    
    /**
     * @return the logClassId
     */
    public String getLogClassId()
    {
        return logClassId;
    }
    
    /**
     * @param logClassId the logClassId to set
     */
    public void setLogClassId(String logClassId)
    {
        this.logClassId = logClassId;
    }
    
    /**
     * @return the logClassName
     */
    public String getLogClassName()
    {
        return logClassName;
    }
    
    /**
     * @param logClassName the logClassName to set
     */
    public void setLogClassName(String logClassName)
    {
        this.logClassName = logClassName;
    }
}
