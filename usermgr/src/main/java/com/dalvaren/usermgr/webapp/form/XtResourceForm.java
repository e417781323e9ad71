/*
 * Carries a resource-definition form as a mutable bean: the resource's own fields, XtResType and
 * XtResClass objects, a class id, three srch values and four sets of related records. Getters
 * return the stored references and setters replace them. Nothing validates, copies or syncs
 * fields, so whoever fills or reads the form keeps related values consistent.
 */
package com.dalvaren.usermgr.webapp.form;

import com.dalvaren.base.webapp.form.BaseForm;
import com.dalvaren.usermgr.model.XtResClass;
import com.dalvaren.usermgr.model.XtResType;

import java.util.HashSet;
import java.util.Set;

/**
 * 资源定义表form
 *
 */
public class XtResourceForm extends BaseForm {

	private static final long serialVersionUID = -1283325623025171429L;
	private String resId;
	private XtResType xtResType;
	private XtResClass xtResClass;
    private String resName;
    private String resUrl;
    private String resObjectName;
    private String resAccessType;
    /**
     * The three flags start as Boolean.FALSE rather than null, so reading one before it is set
     * yields false; their setters still accept null.
     */
    private Boolean resActive = false;
    private Boolean resUsebymenu = false;
    private Boolean resUsebywf = false;
    private String resHelpPath;
    /**
     * Has no default, so getResOrder() returns null until it is set.
     */
    private Integer resOrder;
	/**
	 * Independent of xtResClass: setResClassId does not touch the class object, and setXtResClass
	 * does not change this id.
	 */
	private String resClassId;

    /**
     * Held apart from resId and resName, so filling these three never alters the record's own
     * fields.
     */
    private String srchResId;
    private String srchResName;
	private String srchResTypeId;
	

    /**
     * Each set starts empty with initial capacity 0, so its getter is non-null until a setter
     * stores null.
     */
    private Set xtFavorites = new HashSet(0);
    private Set xtMenus = new HashSet(0);
    private Set xtPermAssigns = new HashSet(0);
    private Set xtUsers = new HashSet(0);
    
    public XtResourceForm(){
    	// Both nested objects are built here so their getters are non-null right after
    	// construction; a later setter may swap in another object or null.
    	xtResType=new XtResType();
    	xtResClass=new XtResClass();
    }
         
    /*** default getters and setters ***************************************************/
	public String getSrchResId() {
		return srchResId;
	}
	public void setSrchResId(String srchResId) {
		this.srchResId = srchResId;
	}
	public String getSrchResName() {
		return srchResName;
	}
	public void setSrchResName(String srchResName) {
		this.srchResName = srchResName;
	}
	public String getSrchResTypeId() {
		return srchResTypeId;
	}
	public void setSrchResTypeId(String srchResTypeId) {
		this.srchResTypeId = srchResTypeId;
	}
	
	public String getResClassId() {
		return resClassId;
	}

	public void setResClassId(String resClassId) {
		this.resClassId = resClassId;
	}

	public String getResAccessType() {
        return this.resAccessType;
    }
    
    public void setResAccessType(String resAccessType) {
        this.resAccessType = resAccessType;
    }
    
    public Boolean getResActive() {
        return this.resActive;
    }
    
    public void setResActive(Boolean resActive) {
        this.resActive = resActive;
    }
    
    public Boolean getResUsebymenu() {
        return this.resUsebymenu;
    }
    
    public void setResUsebymenu(Boolean resUsebymenu) {
        this.resUsebymenu = resUsebymenu;
    }
    
    public Boolean getResUsebywf() {
        return this.resUsebywf;
    }
    
    public void setResUsebywf(Boolean resUsebywf) {
        this.resUsebywf = resUsebywf;
    }
    
    public String getResHelpPath() {
        return this.resHelpPath;
    }
    
    public void setResHelpPath(String resHelpPath) {
        this.resHelpPath = resHelpPath;
    }

    public String getResId() {
        return this.resId;
    }
    
    public void setResId(String resId) {
        this.resId = resId;
    }
    
    public String getResName() {
        return this.resName;
    }
    
    public void setResName(String resName) {
        this.resName = resName;
    }
    
    public String getResObjectName() {
        return this.resObjectName;
    }
    
    public void setResObjectName(String resObjectName) {
        this.resObjectName = resObjectName;
    }
    
    public Integer getResOrder() {
        return this.resOrder;
    }
    
    public void setResOrder(Integer resOrder) {
        this.resOrder = resOrder;
    }
    
    public String getResUrl() {
        return this.resUrl;
    }
    
    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }
    
    /**
     * Returns the form's own set, not a copy, so adding to the returned set changes the form.
     */
    public Set getXtFavorites() {
        return this.xtFavorites;
    }
    
    public void setXtFavorites(Set xtFavorites) {
        // Keeps the passed set itself, so later changes the caller makes to it show through this
        // form.
        this.xtFavorites = xtFavorites;
    }
    
    public Set getXtMenus() {
        return this.xtMenus;
    }
    
    public void setXtMenus(Set xtMenus) {
        this.xtMenus = xtMenus;
    }
    
    public Set getXtPermAssigns() {
        return this.xtPermAssigns;
    }
    
    public void setXtPermAssigns(Set xtPermAssigns) {
        this.xtPermAssigns = xtPermAssigns;
    }

	public XtResType getXtResType() {
		return xtResType;
	}

	public void setXtResType(XtResType xtResType) {
		this.xtResType = xtResType;
	}

	public XtResClass getXtResClass() {
		return xtResClass;
	}

	public void setXtResClass(XtResClass xtResClass) {
		this.xtResClass = xtResClass;
	}

	public Set getXtUsers() {
		return xtUsers;
	}

	public void setXtUsers(Set xtUsers) {
		this.xtUsers = xtUsers;
	}

}
