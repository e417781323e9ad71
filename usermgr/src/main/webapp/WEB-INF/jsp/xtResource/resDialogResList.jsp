<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>资源</title>
<%@ include file="/WEB-INF/jsp/common/choose.jsp" %>
</head>
<body>
<ul><c:forEach items="${reses}" var="res">
<li><a href="#" data-id="<c:out value='${res.resId}'/>" data-name="<c:out value='${res.resName}'/>" onclick="return choose(this.dataset.id, this.dataset.name)"><c:out value="${res.resName}"/></a></li></c:forEach>
</ul>
</body>
</html>
