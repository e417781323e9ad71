package com.dalvaren.base.webapp.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Base of the application's forms. validate never returns null, so actions may use its result
 * directly; it holds no rule of its own.
 */
public class BaseForm extends ActionForm {

	private static final long serialVersionUID = 1L;

	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		// A fresh empty instance on every call, so callers may add their own messages to the
		// result.
		return new ActionErrors();
	}
}
