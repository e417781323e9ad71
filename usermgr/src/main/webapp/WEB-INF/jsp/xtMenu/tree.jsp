<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>菜单树</title></head>
<body>
<%@ include file="/WEB-INF/jsp/common/tree.jsp" %>
<script>
tree.onClick = function (id) {
    parent.frames['list'].location.href = 'xtMenu.do?method=listSubMenusByMenuId&selectedMenuId=' + encodeURIComponent(id);
};
</script>
</body>
</html>
