<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="mainUrl" value="${empty tree ? 'chooseMode.do' : 'chooseMode.do?locationMode=tree'}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>登录成功</title>
<script>location.replace('<c:out value="${mainUrl}"/>');</script>
</head>
<body>
<p><a href="<c:out value='${mainUrl}'/>">进入系统</a></p>
</body>
</html>
