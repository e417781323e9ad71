/*
 * Holds one resource class as a bean whose identity is its resClassId alone: equals and hashCode
 * compare and hash only that string, and toString prints only it. Besides its name, it keeps a
 * reference to one other XtResClass and an untyped Set, and each accessor reads or replaces these
 * fields directly, without copying.
 */
package com.dalvaren.usermgr.model;

import com.dalvaren.base.model.BaseObject;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class XtResClass extends BaseObject implements Serializable {

    // Fields

    private static final long serialVersionUID = -7797702225036689153L;
     private String resClassId;
     private XtResClass xtResClass;
     private String resClassName;
     /**
      * Starts empty rather than null, so getXtResClasss can be iterated on a new instance; the set
      * is raw, so callers cast each element themselves.
      */
     private Set xtResClasss = new HashSet(0);


    // Property accessors
   
    public String getResClassId() {
        return this.resClassId;
    }
    
    public void setResClassId(String resClassId) {
        this.resClassId = resClassId;
    }
    
    public String getResClassName() {
        return this.resClassName;
    }
    
    public void setResClassName(String resClassName) {
        this.resClassName = resClassName;
    }
    public XtResClass getXtResClass() {
        return this.xtResClass;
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
    
   public String toString() {
	   return new ToStringBuilder(this, ToStringStyle.SIMPLE_STYLE).append(
	    		"resClassId", this.resClassId).toString();
	}

	public boolean equals(Object other) {
		if ( (this == other ) ) return true;
		 if ( !(other instanceof XtResClass) ) return false;
		 XtResClass castOther = ( XtResClass ) other; 
		 
		 Object objId = castOther.getResClassId();
		// Two instances with null ids compare equal, e.g. two new objects before any id is set,
		// and hashCode gives both 0, so a HashSet keeps just one of them.
		return  this.resClassId!=null? this.resClassId.equals(objId):objId==null;
	}
	public int hashCode() {
		// The hash follows the id, so set the id before putting the object into a hash-based
		// collection.
		return this.resClassId!=null? this.resClassId.hashCode(): 0;
		
	}

}
