/*
 * Holds the values of a resource-class form in a mutable bean: the class's id and name, its
 * parent's id and name, a selected class id, a set of classes and an XtResClass object. Each
 * getter returns its field as stored and each setter replaces it, with no validation, derivation
 * or copying.
 */
package com.dalvaren.usermgr.webapp.form;

import com.dalvaren.base.webapp.form.BaseForm;
import com.dalvaren.usermgr.model.XtResClass;

import java.util.HashSet;
import java.util.Set;

/**
 * 资源类别form
 */
public class XtResClassForm extends BaseForm{
	
	private static final long serialVersionUID = -1283325623025171429L;
	/**
	 * Stored apart from xtResClass, and neither setter updates the other, so callers must keep the
	 * two in step.
	 */
	private String resClassId;
	private XtResClass xtResClass;
    private String resClassName;
    private String parentId;
    private String parentName;
    private String selectedClsId;

    /**
     * Begins as an empty set, so its getter returns a non-null set until a setter stores null.
     */
    private Set xtResClasss = new HashSet(0);
    
    public XtResClassForm(){
    	// Built here so that getXtResClass() is non-null right after construction.
    	xtResClass=new XtResClass();
    }
             
    /*** default getters and setters ***************************************************/
	
	
	public String getResClassId() {
		return resClassId;
	}

	public void setResClassId(String resClassId) {
		this.resClassId = resClassId;
	}

	public String getResClassName() {
		return resClassName;
	}

	public void setResClassName(String resClassName) {
		this.resClassName = resClassName;
	}

	public XtResClass getXtResClass() {
		return xtResClass;
	}

	public void setXtResClass(XtResClass xtResClass) {
		this.xtResClass = xtResClass;
	}
    
    public Set getXtResClasss() {
        return this.xtResClasss;
    }
    
    public void setXtResClasss(Set xtResClasss) {
        this.xtResClasss = xtResClasss;
    }

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getSelectedClsId() {
		return selectedClsId;
	}

	public void setSelectedClsId(String selectedClsId) {
		this.selectedClsId = selectedClsId;
	}

}
