<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>会话已过期</title></head>
<body>
<p>会话已过期或尚未登录，请<a href="login.jsp" target="_top">重新登录</a>。</p>
</body>
</html>
