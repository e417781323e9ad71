<%-- The page links of BaseAction.getPageString for the request's pagePlot. --%>
<%@ page import="com.dalvaren.base.model.PageCtrl, com.dalvaren.base.webapp.action.BaseAction" %>
<p><%= new BaseAction().getPageString((PageCtrl) request.getAttribute("pagePlot")) %></p>
