<%-- A chooser window: choose(id, name) hands the chosen id and name to the opener's fields named
     by the request parameters idField and nameField, calls the opener's chosen(id, name) when it
     has one, and closes; a chooser may also be a frame of the window that was opened. --%>
<script>
function choose(id, name) {
    var win = window.opener ? window : parent;
    var query = new URLSearchParams(location.search), doc = win.opener.document;
    var field = doc.getElementsByName(query.get('idField'))[0];
    if (field) field.value = id;
    field = doc.getElementsByName(query.get('nameField'))[0];
    if (field) field.value = name;
    if (win.opener.chosen) win.opener.chosen(id, name);
    win.close();
    return false;
}
</script>
