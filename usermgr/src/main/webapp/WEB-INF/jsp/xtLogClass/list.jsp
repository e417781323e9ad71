<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>日志分类</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/messages.jsp" %>
<c:forEach items="${list}" var="logClass">
<form action="xtLogClass.do" method="post">
    编号 <input name="logClassId" value="<c:out value='${logClass.logClassId}'/>" readonly>
    名称 <input name="logClassName" value="<c:out value='${logClass.logClassName}'/>">
    <button type="submit" name="method" value="saveOrUpdate">保存</button>
    <button type="submit" name="method" value="delete" onclick="return confirm('确定删除？')">删除</button>
</form>
</c:forEach>
<form action="xtLogClass.do" method="post">
    编号 <input name="logClassId"> 名称 <input name="logClassName">
    <button type="submit" name="method" value="saveOrUpdate">新增</button>
</form>
</body>
</html>
