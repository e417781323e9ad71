<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>资源分类</title></head>
<body>
<iframe name="tree" src="xtResClass.do?method=tree&selectedClsId=" style="width:25%;height:560px"></iframe>
<iframe name="list" src="xtResClass.do?method=listByParentId&selectedClsId=" style="width:73%;height:560px"></iframe>
</body>
</html>
