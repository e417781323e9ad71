<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title><c:out value="${systemName}"/></title></head>
<body>
<%@ include file="header.jsp" %>
<p>当前位置：<span id="location"></span></p>
<iframe name="menu" src="foldMenu.do" style="width:20%;height:600px"></iframe>
<iframe name="contents" src="main.htm" style="width:78%;height:600px"></iframe>
</body>
</html>
