<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="res" value="${xtResourceForm}"/>
<c:set var="editing" value="${flag == 'edit'}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>资源信息</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/messages.jsp" %>
<form action="xtResource.do" method="post">
    <input type="hidden" name="method" value="save">
    <input type="hidden" name="key" value="<c:out value='${editing ? res.resId : ""}'/>">
    <input type="hidden" name="resClassId" value="<c:out value='${res.resClassId}'/>">
    <input type="hidden" name="srchResId" value="<c:out value='${res.srchResId}'/>">
    <input type="hidden" name="srchResName" value="<c:out value='${res.srchResName}'/>">
    <input type="hidden" name="srchResTypeId" value="<c:out value='${res.srchResTypeId}'/>">
    <p>编号 <input name="resId" value="<c:out value='${res.resId}'/>" ${editing ? 'readonly' : ''}>
    名称 <input name="resName" value="<c:out value='${res.resName}'/>"></p>
    <p>地址 <input name="resUrl" value="<c:out value='${res.resUrl}'/>">
    对象名 <input name="resObjectName" value="<c:out value='${res.resObjectName}'/>">
    访问方式 <input name="resAccessType" value="<c:out value='${res.resAccessType}'/>"></p>
    <p>类型 <select name="xtResType.resTypeId"><c:forEach items="${resTypes}" var="type">
        <option value="<c:out value='${type.resTypeId}'/>" ${type.resTypeId == res.xtResType.resTypeId ? 'selected' : ''}><c:out value="${type.resTypeName}"/></option></c:forEach>
    </select>
    分类 <input type="hidden" name="xtResClass.resClassId" value="<c:out value='${res.xtResClass.resClassId}'/>">
    <input name="xtResClass.resClassName" value="<c:out value='${res.xtResClass.resClassName}'/>" readonly>
    <button type="button" onclick="window.open('xtResClass.do?method=listResClassTree&idField=xtResClass.resClassId&nameField=xtResClass.resClassName')">选择</button></p>
    <p><label><input type="checkbox" name="resActive" value="true" ${res.resActive ? 'checked' : ''}>启用</label>
    <label><input type="checkbox" name="resUsebymenu" value="true" ${res.resUsebymenu ? 'checked' : ''}>用于菜单</label>
    <label><input type="checkbox" name="resUsebywf" value="true" ${res.resUsebywf ? 'checked' : ''}>用于工作流</label></p>
    <p>帮助路径 <input name="resHelpPath" value="<c:out value='${res.resHelpPath}'/>">
    顺序 <input name="resOrder" value="<c:out value='${res.resOrder}'/>"></p>
    <p><input type="submit" value="保存">
    <input type="submit" name="org.apache.struts.taglib.html.CANCEL" value="取消" formtarget="_parent"></p>
</form>
</body>
</html>
