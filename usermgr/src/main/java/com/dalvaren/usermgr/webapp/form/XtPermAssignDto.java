package com.dalvaren.usermgr.webapp.form;

/**
 * One row of a permission assignment: a resource with an id and name for each of read, write and
 * execute. Unlike the form classes it does not extend BaseForm.
 */
public class XtPermAssignDto
{
    private String resId;
    
    private String resName;
    
    /**
     * Each operation id starts as the string "0" rather than null, so a row built without calling
     * the setters still carries a value. The setters accept null and overwrite this.
     */
    private String operReadId = "0";
    
    /**
     * The operation names have no default and stay null until set.
     */
    private String operReadName;
    
    private String operWriteId = "0";
    
    private String operWriteName;
    
    private String operExecuteId = "0";
    
    private String operExecuteName;
    
    public XtPermAssignDto()
    {
    }
    
    /**
     * @return the operExecuteId
     */
    public String getOperExecuteId()
    {
        return operExecuteId;
    }
    
    /**
     * @param operExecuteId the operExecuteId to set
     */
    public void setOperExecuteId(String operExecuteId)
    {
        this.operExecuteId = operExecuteId;
    }
    
    /**
     * @return the operExecuteName
     */
    public String getOperExecuteName()
    {
        return operExecuteName;
    }
    
    /**
     * @param operExecuteName the operExecuteName to set
     */
    public void setOperExecuteName(String operExecuteName)
    {
        this.operExecuteName = operExecuteName;
    }
    
    /**
     * @return the operReadId
     */
    public String getOperReadId()
    {
        return operReadId;
    }
    
    /**
     * @param operReadId the operReadId to set
     */
    public void setOperReadId(String operReadId)
    {
        this.operReadId = operReadId;
    }
    
    /**
     * @return the operReadName
     */
    public String getOperReadName()
    {
        return operReadName;
    }
    
    /**
     * @param operReadName the operReadName to set
     */
    public void setOperReadName(String operReadName)
    {
        this.operReadName = operReadName;
    }
    
    /**
     * @return the operWriteId
     */
    public String getOperWriteId()
    {
        return operWriteId;
    }
    
    /**
     * @param operWriteId the operWriteId to set
     */
    public void setOperWriteId(String operWriteId)
    {
        this.operWriteId = operWriteId;
    }
    
    /**
     * @return the operWriteName
     */
    public String getOperWriteName()
    {
        return operWriteName;
    }
    
    /**
     * @param operWriteName the operWriteName to set
     */
    public void setOperWriteName(String operWriteName)
    {
        this.operWriteName = operWriteName;
    }
    
    /**
     * @return the resId
     */
    public String getResId()
    {
        return resId;
    }
    
    /**
     * @param resId the resId to set
     */
    public void setResId(String resId)
    {
        this.resId = resId;
    }
    
    /**
     * @return the resName
     */
    public String getResName()
    {
        return resName;
    }
    
    /**
     * @param resName the resName to set
     */
    public void setResName(String resName)
    {
        this.resName = resName;
    }
}
