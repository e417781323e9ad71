/*
 * Serves the Struts pages for resources: a paged list, a resource-class tree, filtered lists by
 * class, an add/edit form, save and delete, and a resource picker dialog. The three services are
 * looked up once in setServlet and shared by the handlers. A request without a method parameter
 * shows the paged list; other requests go through BaseAction.execute. Save and delete finish by
 * calling listResByClassId with the same form, so the class id and search fields the form carries
 * decide the list shown afterwards. A failed save re-enters edit instead.
 */
package com.dalvaren.usermgr.webapp.action;

import com.dalvaren.base.model.PageCtrl;
import com.dalvaren.base.webapp.action.BaseAction;
import com.dalvaren.usermgr.model.XtResClass;
import com.dalvaren.usermgr.model.XtResType;
import com.dalvaren.usermgr.model.XtResource;
import com.dalvaren.usermgr.service.IXtResClassService;
import com.dalvaren.usermgr.service.IXtResTypeService;
import com.dalvaren.usermgr.service.IXtResourceService;
import com.dalvaren.usermgr.webapp.form.XtResourceForm;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionServlet;

/**
 * 资源信息管理类
 */
public class XtResourceAction extends BaseAction {
	private IXtResTypeService restypeservice;
	private IXtResourceService resservice;
	private IXtResClassService resclassservice;

	@Override
	public void setServlet(ActionServlet actionServlet) {
		super.setServlet(actionServlet);
		restypeservice = (IXtResTypeService) getBean("xtResTypeService");
		resservice = (IXtResourceService) getBean("xtResourceService");
		// All three lookups happen here, so no handler can reach its service until Struts has
		// called setServlet.
		resclassservice = (IXtResClassService) getBean("xtResClassService");
	}

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String method = request.getParameter("method");
		if (StringUtils.isBlank(method)) {
			return list(mapping, form, request, response);
		} else {
			return super.execute(mapping, form, request, response);
		}
	}

	public ActionForward list(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		String key = request.getParameter("key");
		String orderby = request.getParameter("orderby");
		if (StringUtils.isBlank(key))
			key = "";
		if (StringUtils.isBlank(orderby))
			orderby = "";
		PageCtrl pagePlot = getPagePlot(mapping, form, request, response);
		// The page size is forced to 100 after getPagePlot builds the paging state, replacing
		// whatever size it produced.
		pagePlot.setPageSize(100);
		List list = resservice.listEntitiesByPageCtrl(pagePlot);
		request.setAttribute("reses", list);
		request.setAttribute("pagePlot", pagePlot);

		List resTypes = restypeservice.list();
		// The type list is stored under "resType" for the "index" forward; edit, add and
		// listResByClassId store it as "resTypes".
		request.setAttribute("resType", resTypes);
		return mapping.findForward("index");
	}

	/**
	 * 构造资源分类树
	 */
	public ActionForward getResClassTree(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// The tree arrives as a prebuilt string and is handed to the "tree" page as "str".
		String resClassTree = resclassservice.getResClassTree();
		request.setAttribute("str", resClassTree);

		return mapping.findForward("tree");
	}

	public ActionForward listResByClassId(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		XtResourceForm resourceForm = (XtResourceForm) form;
		String resClassId = resourceForm.getResClassId();
		String resId = resourceForm.getSrchResId();
		String resName = resourceForm.getSrchResName();
		String resTypeId = resourceForm.getSrchResTypeId();

		// All four filter values come from the form and are passed on unchanged, blank or null
		// included; the service decides how empty filters behave.
		List list = resservice.list(resClassId, resId, resName, resTypeId);
		request.setAttribute("reses", list);

		List resTypes = restypeservice.list();
		request.setAttribute("resTypes", resTypes);
		return mapping.findForward("disp");
	}

	
	public ActionForward edit(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		String key = request.getParameter("key");
		if (StringUtils.isBlank(key)) {
			key = "";
		}

		// A missing "key" is looked up as the empty string; if no entity comes back, the form
		// stays as it is.
		XtResource res = (XtResource) resservice.getEntityByKey(key);
		XtResourceForm resForm = (XtResourceForm) form;
		if (res != null) {
			// The loaded entity's properties overwrite the form, so values already on the form are
			// replaced whenever the key finds an entity.
			PropertyUtils.copyProperties(resForm, res);
		}
		// Ensures the form's nested type is non-null even when nothing was loaded or the entity
		// had no type.
		if(resForm.getXtResType()==null){
			resForm.setXtResType(new XtResType());
		}
		
		List resTypes = restypeservice.list();
		request.setAttribute("resTypes", resTypes);
		List ress = resservice.listAllResource();
		// The resource being edited is removed from the choices offered in "ress". The "flag"
		// attribute set next marks this as an edit; add never sets it.
		request.setAttribute("ress", removeRes(ress, res));
		request.setAttribute("flag", "edit");
		return mapping.findForward("edit");
	}

	public ActionForward add(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		XtResourceForm resForm = (XtResourceForm) form;
		String resClassId = resForm.getResClassId();
		// If no class matches the form's resClassId, the form's class is left as it was.
		XtResClass resClass = resclassservice.getResClassById(resClassId);
		if (resClass != null) {
			resForm.setXtResClass(resClass);
		}

		List resTypes = restypeservice.list();
		request.setAttribute("resTypes", resTypes);
		List ress = resservice.listAllResource();
		request.setAttribute("ress", ress);

		return mapping.findForward("edit");
	}

	public ActionForward save(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// Cancel skips validation and saving and shows the paged list.
		if (isCancelled(request))
			return list(mapping, form, request, response);

		ActionMessages errors = form.validate(mapping, request);
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			// Failed validation goes back to the edit page with its type and resource lists.
			request.setAttribute("resTypes", restypeservice.list());
			request.setAttribute("ress", resservice.listAllResource());
			return mapping.findForward("edit");
		}
		XtResourceForm resForm = (XtResourceForm) form;
		XtResource res = new XtResource();
		// Unlike PropertyUtils, BeanUtils converts values between types while copying the form
		// into the new entity.
		BeanUtils.copyProperties(res, resForm);
		try {
			resservice.saveOrUpdateEntity(res);
		} catch (Exception e) {
			e.printStackTrace();
			// errors is empty at this point, so the save failure is its only message. edit then
			// reloads the entity by the request's "key", which replaces the submitted form values
			// when that key finds an entity.
			errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
					"errors.save"));
			saveErrors(request, errors);
			return edit(mapping, form, request, response);
		}

		// On success, the list is rebuilt from the form's class id and search fields.
		return listResByClassId(mapping, form, request, response);
	}

	public ActionForward delete(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		ActionMessages messages = new ActionMessages();
		String key = request.getParameter("key");
		if (StringUtils.isBlank(key)) {
			key = "";
		}
		try {
			resservice.deleteById(key);
		} catch (Exception e) {
			// A failed delete is recorded through saveMessages with "errors.delete" as a resource
			// key. Either way, the list is then rebuilt from the form.
			messages.add("error.delete", new ActionMessage("errors.delete"));
			saveMessages(request, messages);
		}

		return listResByClassId(mapping, form, request, response);
	}

	/**
	 * 从资源列表中剔除当前资源
	 */
	private List removeRes(List ress, XtResource res) {
		if (ress != null) {
			// List.remove drops the first element that equals res, so the match depends on
			// XtResource.equals. A null res removes a null element if the list holds one.
			ress.remove(res);
		}
		return ress;
	}
	
	/**
	 * 在弹出模式对话框中选择资源
	 */
	public ActionForward openResSelectDialog(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// The tree string is the same one getResClassTree builds, but it is sent to the dialog's
		// "resDialogIndex" page.
		String resClassTree = resclassservice.getResClassTree();
		request.setAttribute("str", resClassTree);
		
		return mapping.findForward("resDialogIndex");
	}
	
	public ActionForward listDialogResByClassId(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

	   // Unlike listResByClassId, the class id comes straight from the "fixResClassId" request
	   // parameter and is null when that parameter is absent.
	   String resClassId=request.getParameter("fixResClassId");
		
		List list = resservice.listRessUseByMenuAndClassId(resClassId);
		request.setAttribute("reses", list);
		return mapping.findForward("resDialogResList");
	}
}
