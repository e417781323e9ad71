/*
 * Struts dispatch action that maintains the resource class hierarchy: it shows the hierarchy as a
 * tree, lists the children of a selected class, saves, deletes and moves a class under a new
 * parent. The service is looked up in setServlet. Each changing action ends by rendering a fresh
 * view, so the page shows the stored state whether or not the change worked. Tree and list views
 * take the selected class from the form's selectedClsId, while delete and move read request
 * parameters.
 */
package com.dalvaren.usermgr.webapp.action;

import com.dalvaren.base.webapp.action.BaseAction;
import com.dalvaren.usermgr.model.XtResClass;
import com.dalvaren.usermgr.service.IXtResClassService;
import com.dalvaren.usermgr.webapp.form.XtResClassForm;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionServlet;

public class XtResClassAction extends BaseAction {
    private static Log log = LogFactory.getLog(XtResClassAction.class);
    private IXtResClassService resclassservice = null;

    public void setServlet(ActionServlet actionServlet) {
        super.setServlet(actionServlet);
        // The service is fetched here, so it is null until Struts attaches the servlet.
        resclassservice = (IXtResClassService) getBean("xtResClassService");
    }

    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        String method = request.getParameter("method");
        // No method parameter means the plain index page.
        if (StringUtils.isBlank(method)) {
            return index(mapping, form, request, response);
        }
        return super.execute(mapping, form, request, response);
    }

    public ActionForward index(ActionMapping mapping, ActionForm form,
                               HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        return mapping.findForward("index");
    }

    public ActionForward tree(ActionMapping mapping, ActionForm form,
                              HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        XtResClassForm rcForm = (XtResClassForm) form;
        String selectedClsId = rcForm.getSelectedClsId();
        // The whole tree string is rebuilt on every call. selectedClsId lets the page mark the
        // current node.
        String treeStr = resclassservice.getResClassTree();
        request.setAttribute("treeStr", treeStr);
        request.setAttribute("selectedClsId", selectedClsId);
        return mapping.findForward("tree");
    }

    public ActionForward listByParentId(ActionMapping mapping, ActionForm form,
                                        HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        XtResClassForm rcForm = (XtResClassForm) form;
        String resClassId = rcForm.getSelectedClsId();
        // The selected id serves both as the parent shown with the list and as the key for its
        // direct children.
        XtResClass parentCls = resclassservice.getResClassById(resClassId);
        List<XtResClass> list = resclassservice.listByParentId(resClassId);
        request.setAttribute("parentCls", parentCls);
        request.setAttribute("list", list);
        return mapping.findForward("list");
    }

    public ActionForward saveOrUpdate(ActionMapping mapping, ActionForm form,
                                      HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        XtResClassForm rcForm = (XtResClassForm) form;
        XtResClass resClass = new XtResClass();
        // Validation messages are collected but do not stop the save. They reach the request only
        // if the save throws.
        ActionMessages errors = form.validate(mapping, request);
        try {
            // Copies matching properties from the form onto a new entity, which is then handed to
            // saveOrUpdate.
            PropertyUtils.copyProperties(resClass, rcForm);
            resclassservice.saveOrUpdate(resClass);
        } catch (Exception e) {
            log.warn(e.getMessage());
            e.printStackTrace();
            errors.add(ActionMessages.GLOBAL_MESSAGE, new ActionMessage(
                    "errors.save"));
            saveErrors(request, errors);
        }
        // Re-lists by the form's selectedClsId, so the page returns to the parent being browsed.
        return listByParentId(mapping, form, request, response);
    }

    public ActionForward delete(ActionMapping mapping, ActionForm form,
                                HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        ActionMessages messages = new ActionMessages();
        String resClassId = request.getParameter("resClassId");
        try {
            resclassservice.deleteById(resClassId);
        } catch (Exception e) {
            // A failed delete is stored as a normal message under errors.delete rather than as an
            // error, and the list is shown again either way.
            messages.add("error.delete", new ActionMessage("errors.delete"));
            saveMessages(request, messages);
        }
        return listByParentId(mapping, form, request, response);
    }

    public ActionForward changeLevel(ActionMapping mapping, ActionForm form,
                                     HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        ActionMessages messages = new ActionMessages();
        String sourceId = request.getParameter("sourceId");
        String objectId = request.getParameter("objectId");
        // sourceId is the class being moved and objectId is its new parent. The tree is rendered
        // again afterwards with the moved class selected.
        XtResClass resClass = (XtResClass) resclassservice.getEntityByKey(
                XtResClass.class, sourceId);
        XtResClass parentResClass = (XtResClass) resclassservice.getEntityByKey(
                XtResClass.class, objectId);
        resClass.setXtResClass(parentResClass);
        try {
            resclassservice.updateEntity(resClass);
        } catch (Exception e) {
            messages.add("errors.save", new ActionMessage("errors.save"));
            saveErrors(request, messages);
        }
        request.setAttribute("selectedClsId", sourceId);
        String treeStr = resclassservice.getResClassTree();
        request.setAttribute("treeStr", treeStr);
        return mapping.findForward("tree");
    }

    public ActionForward listResClassTree(ActionMapping mapping,
                                          ActionForm form, HttpServletRequest request,
                                          HttpServletResponse response) throws Exception {
        // Same tree string as tree, but exposed under the attribute str and sent to the
        // treeWinOpen forward.
        String str = resclassservice.getResClassTree();
        request.setAttribute("str", str);
        return mapping.findForward("treeWinOpen");
    }

}
