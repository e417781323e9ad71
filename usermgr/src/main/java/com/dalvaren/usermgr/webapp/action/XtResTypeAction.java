/*
 * Handles the Struts requests for resource types. A request with no method parameter shows the
 * type list; other requests go through BaseAction.execute to saveOrUpdate or delete. Both of those
 * handlers report the outcome as a literal message, success through saveMessages and failure
 * through saveErrors. They then call list, so these paths end on the "disp" forward with a fresh
 * "resTypes" attribute.
 */
package com.dalvaren.usermgr.webapp.action;

import com.dalvaren.base.webapp.action.BaseAction;
import com.dalvaren.usermgr.model.XtResType;
import com.dalvaren.usermgr.service.IXtResTypeService;
import com.dalvaren.usermgr.webapp.form.XtResTypeForm;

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

public class XtResTypeAction extends BaseAction {
	private IXtResTypeService resTypeService;

	@Override
	public void setServlet(ActionServlet actionServlet) {
		super.setServlet(actionServlet);
		// The service is fetched by bean name when Struts assigns the servlet, so resTypeService
		// stays null until setServlet has run.
		resTypeService = (IXtResTypeService) getBean("xtResTypeService");
	}
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String method = request.getParameter("method");
		// A missing or whitespace-only method parameter falls back to the list page instead of
		// being passed to BaseAction.execute.
		if (StringUtils.isBlank(method)) {
			return list(mapping, form, request, response);
		} else {
			return super.execute(mapping, form, request, response);
		}
	}

	public ActionForward list(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		List<XtResType> resTypes = resTypeService.list();
		request.setAttribute("resTypes", resTypes);
		return mapping.findForward("disp");
	}

	public ActionForward saveOrUpdate(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		XtResTypeForm resTypeForm = (XtResTypeForm) form;
		XtResType resType = new XtResType();
		// PropertyUtils copies same-named properties without type conversion. An exception here is
		// thrown outside the try below, so it is not turned into a message.
		PropertyUtils.copyProperties(resType, resTypeForm);
		ActionMessages messages = new ActionMessages();
		try {
			resTypeService.saveOrUpdate(resType);
			// The false flag makes this text the message itself rather than a resource key.
			messages.add("", new ActionMessage("操作已成功！", false));
			saveMessages(request, messages);
		} catch (Exception e) {
			e.printStackTrace();
			messages.add("", new ActionMessage("操作失败！", false));
			saveErrors(request, messages);
		}
		// The same form is passed on to list, which does not read it.
		return list(mapping, form, request, response);
	}

	public ActionForward delete(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		XtResTypeForm resTypeForm = (XtResTypeForm) form;
		String resTypeId = resTypeForm.getResTypeId();
		ActionMessages messages = new ActionMessages();
		try {
			resTypeService.deleteById(resTypeId);
			messages.add("", new ActionMessage("所选资源分类已删除！", false));
			saveMessages(request, messages);
		} catch (Exception e) {
			e.printStackTrace();
			messages.add("", new ActionMessage("资源分类删除失败！", false));
			saveErrors(request, messages);
		}
		return list(mapping, form, request, response);
	}
}
