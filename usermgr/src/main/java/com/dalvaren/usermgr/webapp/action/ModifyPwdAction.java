/*
 * Shows and processes the change-password form for the logged-in user, identified by the gUserId
 * session key. Requests with no "method" parameter open the empty form; the rest go through
 * BaseAction.execute, which is how modifyPwd is reached. When the encryptPassword and algorithm
 * context attributes set by LoginAction ask for it, modifyPwd hashes all three typed passwords, so
 * the comparison with the stored value holds in either mode.
 */
package com.dalvaren.usermgr.webapp.action;

import com.dalvaren.base.util.StringUtil;
import com.dalvaren.base.webapp.action.BaseAction;
import com.dalvaren.usermgr.model.XtUser;
import com.dalvaren.usermgr.service.IXtUserService;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionServlet;

/**
 * <p>
 * ModifyPwdAction
 * </p>
 * 
 * <p>
 * 用户修改登陆密码Action类。
 * </p>
 * 
 */
public class ModifyPwdAction extends BaseAction {
	/**
	 * Fetched in setServlet; null until that runs with a servlet.
	 */
	private IXtUserService userservice;

	private ServletContext servletContext;

	@Override
	public void setServlet(ActionServlet actionServlet) {
		super.setServlet(actionServlet);
		// Struts hands in null when it destroys the action
		if (actionServlet == null) {
			return;
		}
		this.userservice = (IXtUserService) this.getBean("xtUserService");
		this.servletContext = actionServlet.getServletContext();
	}

	/**
	 * <p>
	 * 修改密码入口。
	 * </p>
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String method = request.getParameter("method");
		if (StringUtils.isBlank(method)) {
			// 如果参数中不含有method，则默认执行修改密码方法。
			return this.toModifyPwd(mapping, form, request, response);
		} else {
			// 执行解析method的动作。
			return super.execute(mapping, form, request, response);
		}
	}

	/**
	 * 执行到修改密码。
	 */
	public ActionForward toModifyPwd(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		request.setAttribute("userId", request.getSession().getAttribute(
				"gUserId"));
		request.setAttribute("userName", request.getSession().getAttribute(
				"gUserName"));
		// The three password fields always start empty.
		request.setAttribute("oldPsw", "");
		request.setAttribute("newPsw", "");
		request.setAttribute("confirmNewPsw", "");
		return mapping.findForward("modifyPwd");
	}

	/**
	 * 修改密码。
	 * */
	public ActionForward modifyPwd(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ActionMessages messages = new ActionMessages();
		String userId = (String) request.getSession().getAttribute("gUserId");
		String userName = request.getParameter("userName");
		String oldPsw = request.getParameter("oldPsw");
		String newPsw = request.getParameter("newPsw");
		String confirmNewPsw = request.getParameter("confirmNewPsw");

		// Loaded by the session id, not the userName parameter, so only the logged-in account is
		// changed.
		XtUser user = (XtUser) userservice.getEntityByKey(XtUser.class, userId);
		String userOldPsw = user.getUserPassword();

		Boolean encrypt = (Boolean) this.servletContext
				.getAttribute("encryptPassword");
		if (encrypt != null && encrypt.booleanValue()) {
			String algorithm = (String) this.servletContext
					.getAttribute("algorithm");
			if (algorithm == null) { // should only happen for test case
										// perhaps
				log.debug("assuming testcase, setting algorithm to 'SHA'");
				algorithm = "SHA";
			}
			oldPsw = StringUtil.encodePassword(oldPsw, algorithm);
			newPsw = StringUtil.encodePassword(newPsw, algorithm);
			confirmNewPsw = StringUtil.encodePassword(confirmNewPsw, algorithm);
		}

		// The checks run in order and stop at the first failure: old password, blank fields,
		// confirmation, then save. Errors and success alike are stored with saveMessages.
		if (!oldPsw.equals(userOldPsw)) {
			messages.add("error.oldpassword.mismatch", new ActionMessage(
					"error.oldpassword.mismatch"));
			this.saveMessages(request, messages);
		} else if (StringUtils.isBlank(request.getParameter("newPsw")) || StringUtils.isBlank(request.getParameter("oldPsw"))) {
			messages.add("error.newPswNotNull", new ActionMessage(
					"error.newPswNotNull"));
			this.saveMessages(request, messages);
		} else if (!newPsw.equals(confirmNewPsw)) {
			messages.add("error.confirmPassword.mismatch", new ActionMessage(
					"error.confirmPassword.mismatch"));
			this.saveMessages(request, messages);
		} else {
			// 保存新密码。
			try {
				// When hashing is on, the stored value is the hashed form, which is what
				// LoginAction compares against.
				user.setUserPassword(newPsw);
				userservice.saveOrUpdateEntity(user);
				messages.add("error.modifySuccess", new ActionMessage(
						"error.modifySuccess"));
				this.saveMessages(request, messages);
			} catch (Exception e) {
				// Any exception from the save is reported only through this message.
				messages.add("error.modifyPswFailed", new ActionMessage(
						"error.modifyPswFailed"));
				this.saveMessages(request, messages);
			}
		}

		request.setAttribute("userId", userId);
		// userName echoes the request parameter, not the stored name.
		request.setAttribute("userName", userName);
		return mapping.findForward("modifyPwd");
	}
}
