<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>菜单管理</title></head>
<body>
<iframe name="tree" src="xtMenu.do?method=getMenuTree" style="width:25%;height:560px"></iframe>
<iframe name="list" src="xtMenu.do?method=listSubMenusByMenuId&selectedMenuId=<c:out value='${empty selectedMenuId ? systemTopMenuId : selectedMenuId}'/>" style="width:73%;height:560px"></iframe>
</body>
</html>
