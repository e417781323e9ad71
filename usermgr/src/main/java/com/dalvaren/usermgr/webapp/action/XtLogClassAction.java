/*
 * Serves the pages that list, save and delete system log categories. A request with no "method"
 * parameter goes straight to the listing, and any other request is handed to the base class. Save
 * and delete report failure, and delete also reports success, as request messages, then fall
 * through to list. The same list view is therefore rendered after every change.
 */
package com.dalvaren.usermgr.webapp.action;

import com.dalvaren.base.webapp.action.BaseAction;
import com.dalvaren.usermgr.model.XtLogClass;
import com.dalvaren.usermgr.service.IXtLogClassService;
import com.dalvaren.usermgr.webapp.form.XtLogClassForm;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionServlet;

/**
 * 系统日志分类
 */ 
public class XtLogClassAction extends BaseAction {

	private IXtLogClassService logClassService;
	
	public void setServlet(ActionServlet actionServlet) {
		super.setServlet(actionServlet);
		// The service is looked up when the servlet is attached, and every handler below uses it,
		// so setServlet must have run before any request.
		logClassService = (IXtLogClassService)getBean("xtLogClassService");
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String method = request.getParameter("method");
		if (StringUtils.isBlank(method)) {
			return list(mapping, form, request, response);
		}
		return super.execute(mapping, form, request, response);
	}
	
	public ActionForward list(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		List<XtLogClass> list = logClassService.listAll();
		request.setAttribute("list", list);
		return mapping.findForward("list");
	}

	
	/**
	 * 保存或更新相应的系统日志分类
	 * 
	 */
	public ActionForward saveOrUpdate(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		XtLogClassForm lcForm = (XtLogClassForm) form;
		XtLogClass xtLogClass = new XtLogClass();
		ActionMessages messages = new ActionMessages();
		try {
			// Copies the form onto a fresh entity by matching property names. Whether this becomes
			// an insert or an update is left to the service.
			PropertyUtils.copyProperties(xtLogClass, lcForm);
			logClassService.saveOrUpdateXtLogClass(xtLogClass);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure is caught and shown as an error on the listing instead of propagating,
			// so the user still lands on the refreshed list.
			messages.add("", new ActionMessage("操作失败！", false));
			saveErrors(request, messages);
		}
		// Ends through list rather than a forward of its own, so the reloaded categories are in
		// the request alongside any error.
		return list(mapping, form, request, response); 
	}


	/**
	 * 删除相应的系统日志分类
	 * 
	 */
	public ActionForward delete(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		
		XtLogClassForm lcForm = (XtLogClassForm) form;
		String logClassId = lcForm.getLogClassId();
		ActionMessages messages = new ActionMessages();
		try {
			// The ID comes from the bound form, not a raw parameter. The failure message below
			// tells the user the category may still hold log entries.
			logClassService.deleteXtLogClassById(logClassId);
			messages.add("", new ActionMessage("系统日志分类删除成功！", false));
			saveMessages(request, messages);
		} catch (Exception e) {
			e.printStackTrace();
			messages.add("", new ActionMessage("系统日志分类删除失败，请检查该分类下的系统日志是否已清空！", false));
			saveErrors(request, messages);
		}
		return list(mapping, form, request, response);
	}
}
