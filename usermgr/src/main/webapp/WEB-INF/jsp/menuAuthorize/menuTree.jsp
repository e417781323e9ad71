<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="treeVar" value="menuTree"/>
<c:set var="treeCheckboxes" value="${true}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>菜单</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/messages.jsp" %>
<form action="menuAuthorize.do" method="post" onsubmit="this.menuIds.value = tree.getCheckedIds()">
    <input type="hidden" name="method" value="savePermAssign">
    <input type="hidden" name="roleId" value="<c:out value='${roleId}'/>">
    <input type="hidden" name="menuIds">
    <%@ include file="/WEB-INF/jsp/common/tree.jsp" %>
    <p><input type="submit" value="保存"></p>
</form>
</body>
</html>
