<%@ page pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<h1><c:out value="${systemName}"/></h1>
<p><c:out value="${sessionScope.gUserName}"/> | <a href="logoff.do" target="_top">退出</a></p>
