<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>资源管理</title></head>
<body>
<iframe name="tree" src="xtResource.do?method=getResClassTree" style="width:25%;height:360px"></iframe>
<iframe name="list" src="about:blank" style="width:73%;height:360px"></iframe>
<h3>全部资源</h3>
<table border="1">
<tr><th>编号</th><th>名称</th><th>地址</th><th>类型</th><th>分类</th><th>启用</th></tr>
<c:forEach items="${reses}" var="res">
<tr><td><c:out value="${res.resId}"/></td><td><c:out value="${res.resName}"/></td><td><c:out value="${res.resUrl}"/></td>
<td><c:out value="${res.xtResType.resTypeName}"/></td><td><c:out value="${res.xtResClass.resClassName}"/></td><td>${res.resActive ? '是' : '否'}</td></tr>
</c:forEach>
</table>
<%@ include file="/WEB-INF/jsp/common/pager.jsp" %>
</body>
</html>
