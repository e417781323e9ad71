/*
 * Handles the login form post: it optionally checks a serial number, hashes the password when the
 * servlet context says to, and asks the user service to validate the credentials. On success it
 * gives the session a new id and stores the user and organisation keys that the other actions
 * read. setServlet must run first: it fetches the service, caches the context, and stores the
 * encryption flag and algorithm as context attributes, which execute and ModifyPwdAction read
 * later. Settings come from /WEB-INF/ICS8000Config.properties, read again on each call that needs
 * them.
 */
package com.dalvaren.usermgr.webapp.action;

import com.dalvaren.MacSerialNum;
import com.dalvaren.base.util.StringUtil;
import com.dalvaren.base.webapp.action.BaseAction;
import com.dalvaren.usermgr.model.XtUser;
import com.dalvaren.usermgr.service.IXtUserService;
import com.dalvaren.usermgr.util.SystemLogerUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.DynaActionForm;

/**
 * LoginAction
 * 
 * 登陆Action类
 * 
 */
public final class LoginAction extends BaseAction {
	/**
	 * Fetched once in setServlet from the "xtUserService" bean; execute relies on it being set.
	 */
	private IXtUserService userService;

	private ServletContext servletContext;

	@Override
	public void setServlet(ActionServlet actionServlet) {
		super.setServlet(actionServlet);
		this.userService = (IXtUserService) this.getBean("xtUserService");
		this.servletContext = actionServlet.getServletContext();
		// Runs when the servlet is assigned, so the encryption attributes exist before the first
		// request reaches execute.
		this.initPasswordEncrypt();
	}

	protected IXtUserService getUserService() {
		return this.userService;
	}

	// 序列号校验
	private boolean serialValid() {
		// The serial check runs only when the context init parameter "god" is exactly "1"; any
		// other value, or no parameter, passes this step.
		String validate = this.servletContext
				.getInitParameter("god");
		if ("1".equals(validate)) {
			return MacSerialNum.valid(this.getSerialNum());
		} else {
			return true;
		}
	}

	/**
	 * <p>
	 * 初始化密码是否加密处理
	 * </p>
	 */
	private void initPasswordEncrypt() {
		String encryptPassword = this.servletContext
				.getInitParameter("encryptPassword");
		// Only the exact string "true" turns hashing on. Otherwise no attribute is set, and
		// execute treats the missing flag as off and compares the password as typed.
		if ("true".equals(encryptPassword)) {
			this.servletContext.setAttribute("encryptPassword", new Boolean(
					true));
			this.servletContext.setAttribute("algorithm", "SHA");
		}
	}

	/**
	 * handle the login<br/>
	 * 处理用户登陆
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return 返回处理后的请求转向
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ActionMessages errors = new ActionMessages();

		// 序列号校验
		if (!this.serialValid()) {
			// Fails before the form is read, so no credential check happens without a valid
			// serial.
			errors.add("", new ActionMessage("请购买正确的系统序列号！", false));
			saveErrors(request, errors);
			return mapping.getInputForward();
		}

		DynaActionForm userForm = (DynaActionForm) form;
		String username = (String) userForm.get("username");
		String password = (String) userForm.get("password");

		Boolean encrypt = (Boolean) this.servletContext
				.getAttribute("encryptPassword");
		if (encrypt != null && encrypt.booleanValue()) {
			String algorithm = (String) this.servletContext
					.getAttribute("algorithm");
			if (algorithm == null) { // should only happen for test case
										// perhaps
				algorithm = "SHA";
			}
			// The hashed value is what checkUser compares, so stored passwords must use the same
			// form; ModifyPwdAction hashes new passwords from the same attributes.
			password = StringUtil.encodePassword(password, algorithm);
		}

		int status = this.getUserService().checkUser(username, password,
				Calendar.getInstance().getTime());
		// Only statuses 1, 2 and 3 add an error; any other value leaves errors empty and the login
		// goes on.
		switch (status) {
		case 1:
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(
					"error.password.mismatch"));
			break;
		case 2:
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(
					"error.user.invalid"));
			break;
		case 3:
			errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(
					"error.password.expired"));
			break;
		}

		// Report any errors we have discovered back to the original form
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.getInputForward();
		}

		// Remove the obsolete form bean
		HttpSession session = request.getSession();
		// A new session id once logged in, so an id known before the login is of no use.
		request.changeSessionId();
		// Drops values that an earlier use of this session may have left, so they are not reused
		// for the new login.
		if (session.getAttribute("userForm") != null) {
			session.removeAttribute("userForm");
		}
		if (session.getAttribute("CtrlResofUser") != null) {
			session.removeAttribute("CtrlResofUser");
		}

		XtUser user = new XtUser();

		// The keys gUserId, gUserName, gOrgId and gOrgCode set below are read back by
		// LogoffAction, MenuAuthorizeAction and ModifyPwdAction.
		user = (XtUser) this.getUserService().getEntityByKey(username);

		String strUserName = user.getUserName();
		String strOrgId = user.getXtOrganization().getOrgId();
		String strOrgCode = user.getXtOrganization().getOrgCode();
		request.getSession().setAttribute("gUserId", username);
		request.getSession().setAttribute("gUserName", strUserName);
		request.getSession().setAttribute("gOrgId", strOrgId);
		request.getSession().setAttribute("gOrgCode", strOrgCode);

		String firstPage = "";

		// With no linked resource, firstPage stays the empty string.
		if (user.getXtResource() != null) {
			firstPage = user.getXtResource().getResUrl();
		}
		String appName = this.getWebAppName();
		request.setAttribute("firstPage", firstPage);
		request.setAttribute("webAppName", appName);

		// Remove the specified request attribute, if appropriate.
		if (mapping.getAttribute() != null) {
			// Removes the Struts form bean named by the mapping from whichever scope the mapping
			// declares, request or session.
			if ("request".equals(mapping.getScope())) {
				request.removeAttribute(mapping.getAttribute());
			} else {
				session.removeAttribute(mapping.getAttribute());
			}
		}

		SystemLogerUtils.logger("SYSTEM_LOGON", "【"
				+ user.getUserName() + "】登陆系统", request);

		String locationMode = this.getLocationMode();
		// Only the value "tree" sets the flag; a missing property gives null and leaves it unset.
		if ("tree".equals(locationMode)) {
			request.setAttribute("tree", "tree");
		}

		return mapping.findForward("success");
	}

	/**
	 * auxiliary method, get the web app name<br/>
	 * 辅助方法，返回web应用程序名称
	 * 
	 * @return 返回web应用程序名称
	 */
	private String getWebAppName() {
		Properties properties = new Properties();
		// An IOException while loading is turned into a RuntimeException, which fails the current
		// request.
		try (InputStream is = this.servlet.getServletContext()
				.getResourceAsStream("/WEB-INF/ICS8000Config.properties")) {
			properties.load(is);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("找不到ICS8000Config.properties配置文件！");
		}
		// Null when system.name is absent from the file.
		return properties.getProperty("system.name");
	}

	/**
	 * 获得系统序列号。
	 * 
	 * @return 返回序列号字符串。
	 */
	private String getSerialNum() {
		Properties properties = new Properties();
		try {
			properties.load(this.servlet.getServletContext()
					.getResourceAsStream("/WEB-INF/ICS8000Config.properties"));
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("找不到ICS8000Config.properties配置文件！");
		}
		return properties.getProperty("system.sn");
	}

	/**
	 * 获取菜单显示模式。
	 */
	private String getLocationMode() {
		String mode = "";
		Properties prop = new Properties();

		try {
			InputStream is = this.servlet.getServletContext()
					.getResourceAsStream("/WEB-INF/ICS8000Config.properties");
			prop.load(is);
			if (is != null) {
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("找不到ICS8000Config.properties配置文件！");
		}

		mode = prop.getProperty("system.location.mode");

		return mode;
	}
}
