<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>登录</title></head>
<body>
<h1>登录</h1>
<%@ include file="/WEB-INF/jsp/common/messages.jsp" %>
<form action="login.do" method="post">
    <p>用户名 <input name="username" value="<c:out value='${param.username}'/>"></p>
    <p>密码 <input type="password" name="password"></p>
    <p><input type="submit" value="登录"></p>
</form>
</body>
</html>
