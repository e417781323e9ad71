<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<c:set var="url" value="${fn:contains(firstPage, '|') ? fn:substringBefore(firstPage, '|') : firstPage}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title><c:out value="${systemName}"/></title>
<script src="stubs/menu.js"></script>
</head>
<body>
<%@ include file="header.jsp" %>
<script>${sMenu}</script>
<p>当前位置：<span id="location"><c:out value="${fn:substringAfter(firstPage, '|')}"/></span></p>
<iframe name="contents" src="<c:out value='${url}'/>" style="width:100%;height:600px"></iframe>
</body>
</html>
