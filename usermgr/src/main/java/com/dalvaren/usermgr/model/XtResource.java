/*
 * Describes one resource as a plain bean: id, name, URL, object name, access type, help path,
 * order, three Boolean flags, links to one XtResType and one XtResClass, and three untyped Sets.
 * As in the other model classes here, equals, hashCode and toString look only at resId, so two
 * resources with different names but equal ids are the same element in a set.
 */
package com.dalvaren.usermgr.model;

import com.dalvaren.base.model.BaseObject;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class XtResource extends BaseObject implements Serializable {

    // Fields   

    private static final long serialVersionUID = -7797702225036689153L;
	private String resId;
    private XtResType xtResType;
    private XtResClass xtResClass;
    private String resName;
    private String resUrl;
    private String resObjectName;
    private String resAccessType;
    /**
     * Boolean wrappers, not boolean, so each flag can be null as well as true or false; unboxing a
     * null flag into a boolean throws NullPointerException.
     */
    private Boolean resActive;
    private Boolean resUsebymenu;
    private Boolean resUsebywf;
    private String resHelpPath;
    /**
     * Integer, so a resource may have no order at all; unboxing or comparing a null order throws
     * NullPointerException.
     */
    private Integer resOrder;
    /**
     * The three sets start empty, so their getters return null only after a setter has stored
     * null.
     */
    private Set xtMenus = new HashSet(0);
    private Set xtPermAssigns = new HashSet(0);
    private Set xtUsers = new HashSet(0);

    public XtResClass getXtResClass() {
        return this.xtResClass;
    }
    
    public void setXtResClass(XtResClass xtResClass) {
        this.xtResClass = xtResClass;
    }

    
    // Property accessors   
    public String getResId() {
        return this.resId;
    }
    
    public void setResId(String resId) {
        this.resId = resId;
    }
    
    public XtResType getXtResType() {
        return this.xtResType;
    }
    
    public void setXtResType(XtResType xtResType) {
        this.xtResType = xtResType;
    }
    
    public String getResName() {
        return this.resName;
    }
    
    public void setResName(String resName) {
        this.resName = resName;
    }
    
    public String getResUrl() {
        return this.resUrl;
    }
    
    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getResObjectName() {
        return resObjectName;
    }

    public void setResObjectName(String resObjectName) {
        this.resObjectName = resObjectName;
    }

    public String getResAccessType() {
        return resAccessType;
    }

    public void setResAccessType(String resAccessType) {
        this.resAccessType = resAccessType;
    }

    public String getResHelpPath() {
        return this.resHelpPath;
    }
    
    public void setResHelpPath(String resHelpPath) {
        this.resHelpPath = resHelpPath;
    }
    
    public Integer getResOrder() {
        return this.resOrder;
    }
    
    public void setResOrder(Integer resOrder) {
        this.resOrder = resOrder;
    }

    public Set getXtMenus() {
        return xtMenus;
    }

    public void setXtMenus(Set xtMenus) {
        this.xtMenus = xtMenus;
    }

    /**
     * Lower-case x in the name: Java callers must spell it exactly so, while bean introspection
     * still reads the property as xtPermAssigns.
     */
    public Set getxtPermAssigns() {
        return xtPermAssigns;
    }

    public void setxtPermAssigns(Set xtPermAssigns) {
        this.xtPermAssigns = xtPermAssigns;
    }

    public Set getXtUsers() {
        return xtUsers;
    }

    public void setXtUsers(Set xtUsers) {
        this.xtUsers = xtUsers;
    }
    public void setResActive(Boolean resActive) {
		this.resActive = resActive;
	}

	public void setResUsebymenu(Boolean resUsebymenu) {
		this.resUsebymenu = resUsebymenu;
	}

	public void setResUsebywf(Boolean resUsebywf) {
		this.resUsebywf = resUsebywf;
	}

	public Boolean getResActive() {
		return resActive;
	}

	public Boolean getResUsebymenu() {
		return resUsebymenu;
	}

	public Boolean getResUsebywf() {
		return resUsebywf;
	}
    public String toString() {
	   return new ToStringBuilder(this, ToStringStyle.SIMPLE_STYLE).append(
	    		"resId", this.resId).toString();
	}

	public boolean equals(Object other) {
		if ( (this == other ) ) return true;
		 if ( !(other instanceof XtResource) ) return false;
		 XtResource castOther = ( XtResource ) other; 
		 
		 Object objId = castOther.getResId();
		// A null resId equals only another null resId, e.g. two unsaved resources compare equal
		// whatever their names or URLs.
		return  this.resId!=null? this.resId.equals(objId):objId==null;
	}
	public int hashCode() {
		// The hash follows resId, so changing the id of a resource already inside a HashSet leaves
		// it in its old bucket, where contains and remove no longer find it.
		return this.resId!=null? this.resId.hashCode(): 0;
		
	}

}
