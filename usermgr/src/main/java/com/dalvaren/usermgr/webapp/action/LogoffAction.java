/*
 * Ends a login session. If the session holds gUserId, set by LoginAction, it writes a logoff log
 * entry, removes the user keys and invalidates the session; without that key nothing changes.
 * Either way it forwards to "success", so a repeated logoff reaches the same page.
 */
package com.dalvaren.usermgr.webapp.action;

import com.dalvaren.base.webapp.action.BaseAction;
import com.dalvaren.usermgr.model.XtUser;
import com.dalvaren.usermgr.service.IXtUserService;
import com.dalvaren.usermgr.util.SystemLogerUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;

/**
 * LogoffAction
 * 
 * 注销Action模块类
 * 
 */
public final class LogoffAction extends BaseAction {
	private IXtUserService userService;

	@Override
	public void setServlet(ActionServlet actionServlet) {
		super.setServlet(actionServlet);
		this.userService = (IXtUserService) this.getBean("xtUserService");
	}

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String userId = (String) request.getSession().getAttribute("gUserId");
		if (userId != null) {
			// The user may no longer exist, in which case the log names the raw id.
			XtUser user = (XtUser) this.userService.getEntityByKey(userId);
			SystemLogerUtils.logger("SYSTEM_LOGOFF", "【"
					+ (user == null ? userId : user.getUserName()) + "】注销", request);

			HttpSession session = request.getSession();
			session.removeAttribute("userForm");
			session.removeAttribute("gUserId");
			session.removeAttribute("gUserName");
			session.removeAttribute("gOrgId");
			session.removeAttribute("gOrgCode");
			// Runs last, because the attribute removals above need a session that is still valid.
			session.invalidate();
		}
		return mapping.findForward("success");
	}
}
