<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>选择菜单</title>
<%@ include file="/WEB-INF/jsp/common/choose.jsp" %>
</head>
<body data-root="<c:out value='${sessionScope.systemTopMenuId}'/>">
<%@ include file="/WEB-INF/jsp/common/tree.jsp" %>
<script>
// the virtual root stands for no menu: a top menu
tree.onClick = function (id, text) {
    if (id == document.body.getAttribute('data-root')) choose('', '');
    else choose(id, text);
};
</script>
</body>
</html>
