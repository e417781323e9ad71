package com.dalvaren.usermgr.webapp.form;

import com.dalvaren.base.webapp.form.BaseForm;

/**
 * 资源类型 form
 */
public class XtResTypeForm extends BaseForm {

	private static final long serialVersionUID = 1L;

	/**
	 * Neither field has a default, so unsubmitted values read as null.
	 */
	private String resTypeId;
	private String resTypeName;

	public String getResTypeId() {
		return resTypeId;
	}

	public void setResTypeId(String resTypeId) {
		this.resTypeId = resTypeId;
	}

	public String getResTypeName() {
		return resTypeName;
	}

	public void setResTypeName(String resTypeName) {
		this.resTypeName = resTypeName;
	}

}
