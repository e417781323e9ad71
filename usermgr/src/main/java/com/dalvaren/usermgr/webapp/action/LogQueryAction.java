/*
 * Lists, deletes and bulk-deletes operation log entries. Every handler ends in listForPage. It
 * reads the user, log class and date range filters from LogQueryForm and asks the log service for
 * one page of matching entries, using paging and sort settings parsed from the "ec" table
 * parameters. It then forwards to "success" with that page and all log classes. remove and
 * removeAll report their outcome as a Struts message or error before the list is shown again with
 * the same filters.
 */
package com.dalvaren.usermgr.webapp.action;

import com.dalvaren.base.webapp.action.BaseAction;
import com.dalvaren.usermgr.model.PageSortModel;
import com.dalvaren.usermgr.model.XtLog;
import com.dalvaren.usermgr.model.XtLogClass;
import com.dalvaren.usermgr.service.IXtLogClassService;
import com.dalvaren.usermgr.service.IXtLogService;
import com.dalvaren.usermgr.util.DateUtils;
import com.dalvaren.usermgr.webapp.form.LogQueryForm;

import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionServlet;

public final class LogQueryAction extends BaseAction {

	private IXtLogService xtLogService;
	private IXtLogClassService logClassService;
	
	/**
	 * Both services are looked up by bean name once, when Struts attaches the action to its
	 * servlet, and every request reuses them.
	 */
	@Override
	public void setServlet(ActionServlet actionServlet) {
		super.setServlet(actionServlet);
		this.xtLogService = (IXtLogService)this.getBean("xtLogService");
		this.logClassService = (IXtLogClassService)this.getBean("xtLogClassService");
	}

	/**
	 * Override the execute method
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// A missing method parameter means a plain listing; other values go to BaseAction.execute.
		String method = request.getParameter("method");
		if(StringUtils.isBlank(method)) {
			return listForPage(mapping, form, request, response);
		}
		return super.execute(mapping, form, request, response);
	}
	
	public ActionForward remove(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// logids is a comma-separated id list; for example, "12,15" becomes ["12", "15"]. A blank
		// value deletes nothing and just lists again.
		String logids = request.getParameter("logids");
		if(StringUtils.isNotBlank(logids)) {
			String[] idArray = logids.split(",");
			ActionMessages messages = new ActionMessages();
			try {
				xtLogService.deleteByIdArray(idArray);
				// The false argument marks the text as a literal message rather than a resource
				// bundle key.
				messages.add("", new ActionMessage("勾选的日志已从系统中删除！", false));
				saveMessages(request, messages);
			} catch (RuntimeException e) {
				e.printStackTrace();
				messages.add("", new ActionMessage("系统日志删除失败！", false));
				saveErrors(request, messages);
			}
		}
		
		return listForPage(mapping, form, request, response);
	}
	
	public ActionForward removeAll(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The filters are read exactly as in listForPage, so the delete removes every entry that
		// matches the current query, not only the page shown.
		LogQueryForm logQueryForm = (LogQueryForm)form;
		String userId = logQueryForm.getUserId();
		String logClassId = logQueryForm.getLogClass();
		Date beginDate = logQueryForm.getBeginDate();
		String endDateString = logQueryForm.getEndDateShow();
		Date endDate = DateUtils.getLastTimeOfDay(endDateString);
		
		PageSortModel psm = new PageSortModel(request, "ec");
		psm.setAll(true); // 获得全部数据模式
		
		ActionMessages messages = new ActionMessages();
		try {
			xtLogService.deleteFindResults(beginDate, endDate, userId, logClassId);
			messages.add("", new ActionMessage("查询到的全部日志已从系统中删除！", false));
			saveMessages(request, messages);
		} catch (RuntimeException e) {
			e.printStackTrace();
			messages.add("", new ActionMessage("系统日志删除失败！", false));
			saveErrors(request, messages);
		}
		
		return listForPage(mapping, form, request, response);
	}
	
	/**
	 * 分页查询系统日志
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward listForPage(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		LogQueryForm logQueryForm = (LogQueryForm)form;
		String userId = logQueryForm.getUserId();
		String logClassId = logQueryForm.getLogClass();
		Date beginDate = logQueryForm.getBeginDate();
		String endDateString = logQueryForm.getEndDateShow();
		Date endDate = DateUtils.getLastTimeOfDay(endDateString);
		
		//解析ecside搜索条件，返回的参数包括开始记录、最多纪录数、排序的字段名、排序顺序。
		PageSortModel psm = new PageSortModel(request, "ec");
		List<XtLog> logList = xtLogService.list(beginDate, endDate, userId, logClassId, psm);
		
		List<XtLogClass> logClasses = logClassService.listAll();
		request.setAttribute("logClasses", logClasses);
		
		request.setAttribute("logList", logList);
		return mapping.findForward("success");
	}
	
}
