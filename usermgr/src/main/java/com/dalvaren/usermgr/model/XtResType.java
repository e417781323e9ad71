/*
 * Holds a resource type: an id, a name and an untyped Set, with identity based only on resTypeId
 * in equals, hashCode and toString. The two-argument constructor fills the name and the set but
 * never the id.
 */
package com.dalvaren.usermgr.model;

import com.dalvaren.base.model.BaseObject;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class XtResType extends BaseObject implements Serializable {

    // Fields   

    private static final long serialVersionUID = -6707122308210575995L;
	private String resTypeId;
    private String resTypeName;
    private Set xtResources = new HashSet(0);


    // Constructors

    /** default constructor */
    public XtResType() {
    }
    
    /** full constructor */
    public XtResType(String resTypeName, Set xtResources) {
        // resTypeId stays null here, so until it is set this instance equals every other XtResType
        // whose id is also null.
        this.resTypeName = resTypeName;
        // Keeps the caller's set reference, not a copy, so later changes through either reference
        // show in both; passing null replaces the empty default set with null.
        this.xtResources = xtResources;
    }

   
    // Property accessors
   
    public String getResTypeId() {
        return this.resTypeId;
    }
    
    public void setResTypeId(String resTypeId) {
        this.resTypeId = resTypeId;
    }
    
    public String getResTypeName() {
        return this.resTypeName;
    }
    
    public void setResTypeName(String resTypeName) {
        this.resTypeName = resTypeName;
    }

    public Set getXtResources() {
        return xtResources;
    }

    public void setXtResources(Set xtResources) {
        this.xtResources = xtResources;
    }
    public String toString() {
	   // SIMPLE_STYLE prints the value without class or field name, so an id of T1 yields just T1,
	   // and a null id yields <null>.
	   return new ToStringBuilder(this, ToStringStyle.SIMPLE_STYLE).append(
	    		"resTypeId", this.resTypeId).toString();
	}

	public boolean equals(Object other) {
		if ( (this == other ) ) return true;
		 if ( !(other instanceof XtResType) ) return false;
		 XtResType castOther = ( XtResType ) other; 
		 
		 Object objId = castOther.getResTypeId();
		return  this.resTypeId!=null? this.resTypeId.equals(objId):objId==null;
	}
	public int hashCode() {
		return this.resTypeId!=null? this.resTypeId.hashCode(): 0;
		
	}

}
