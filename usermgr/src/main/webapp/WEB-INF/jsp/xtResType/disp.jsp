<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>资源类型</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/messages.jsp" %>
<c:forEach items="${resTypes}" var="type">
<form action="xtResType.do" method="post">
    编号 <input name="resTypeId" value="<c:out value='${type.resTypeId}'/>" readonly>
    名称 <input name="resTypeName" value="<c:out value='${type.resTypeName}'/>">
    <button type="submit" name="method" value="saveOrUpdate">保存</button>
    <button type="submit" name="method" value="delete" onclick="return confirm('确定删除？')">删除</button>
</form>
</c:forEach>
<form action="xtResType.do" method="post">
    编号 <input name="resTypeId"> 名称 <input name="resTypeName">
    <button type="submit" name="method" value="saveOrUpdate">新增</button>
</form>
</body>
</html>
