<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>已退出</title></head>
<body>
<p>您已退出系统。<a href="login.jsp" target="_top">重新登录</a></p>
</body>
</html>
