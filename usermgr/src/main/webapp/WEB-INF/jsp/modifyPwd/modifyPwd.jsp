<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>修改密码</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/messages.jsp" %>
<form action="modifyPwd.do" method="post">
    <input type="hidden" name="method" value="modifyPwd">
    <input type="hidden" name="userName" value="<c:out value='${userName}'/>">
    <p>用户 <c:out value="${userId}"/>（<c:out value="${userName}"/>）</p>
    <p>原密码 <input type="password" name="oldPsw"></p>
    <p>新密码 <input type="password" name="newPsw"></p>
    <p>确认新密码 <input type="password" name="confirmNewPsw"></p>
    <p><input type="submit" value="修改"></p>
</form>
</body>
</html>
