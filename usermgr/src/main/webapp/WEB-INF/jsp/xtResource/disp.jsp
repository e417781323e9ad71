<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="form" value="${xtResourceForm}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>资源列表</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/messages.jsp" %>
<form action="xtResource.do" method="post">
    <input type="hidden" name="resClassId" value="<c:out value='${form.resClassId}'/>">
    编号 <input name="srchResId" value="<c:out value='${form.srchResId}'/>">
    名称 <input name="srchResName" value="<c:out value='${form.srchResName}'/>">
    类型 <select name="srchResTypeId"><option value=""></option><c:forEach items="${resTypes}" var="type">
        <option value="<c:out value='${type.resTypeId}'/>" ${type.resTypeId == form.srchResTypeId ? 'selected' : ''}><c:out value="${type.resTypeName}"/></option></c:forEach>
    </select>
    <button type="submit" name="method" value="listResByClassId">查询</button>
    <c:if test="${not empty form.resClassId}"><button type="submit" name="method" value="add">新增资源</button></c:if>
</form>
<table border="1">
<tr><th>编号</th><th>名称</th><th>地址</th><th>类型</th><th>启用</th><th>用于菜单</th><th>操作</th></tr>
<c:forEach items="${reses}" var="res">
<c:url var="query" value=""><c:param name="key" value="${res.resId}"/><c:param name="resClassId" value="${form.resClassId}"/><c:param name="srchResId" value="${form.srchResId}"/><c:param name="srchResName" value="${form.srchResName}"/><c:param name="srchResTypeId" value="${form.srchResTypeId}"/></c:url>
<tr><td><c:out value="${res.resId}"/></td><td><c:out value="${res.resName}"/></td><td><c:out value="${res.resUrl}"/></td>
<td><c:out value="${res.xtResType.resTypeName}"/></td><td>${res.resActive ? '是' : '否'}</td><td>${res.resUsebymenu ? '是' : '否'}</td>
<td><a href="xtResource.do<c:out value='${query}'/>&method=edit">修改</a>
<a href="xtResource.do<c:out value='${query}'/>&method=delete" onclick="return confirm('确定删除？')">删除</a>
<a href="xtRole.do?method=roleListByResId&resId=<c:out value='${res.resId}'/>">角色</a></td></tr>
</c:forEach>
</table>
</body>
</html>
