/*
 * Stand-in for the DHTML menu library that the script built by MMenuServiceImpl is written for
 * (the library itself is not part of this program). It holds only what that script calls:
 *   with (milonic = new menuname('id')) { style settings; aI('text=..;url=..;target=..;showmenu=..;'); }
 *   drawMenus();
 * drawMenus() renders the menu 'mmenu_root' where it is called, as plain nested lists of links;
 * an item with showmenu=ID holds the list of menu ID.
 */
var horizStyle = {};
var vertStyle = {};
var milonic = null;
var menunames = {};

function menuname(id) {
    this.id = id;
    this.items = [];
    // the style settings of the script land here, not on window
    this.alwaysvisible = this.left = this.margin = this.orientation = null;
    this.style = this.top = this.overflow = null;
    menunames[id] = this;
}

function aI(text) {
    var item = {};
    var parts = text.split(';');
    for (var i = 0; i < parts.length; i++) {
        var eq = parts[i].indexOf('=');
        if (eq > 0) {
            item[parts[i].substring(0, eq)] = parts[i].substring(eq + 1);
        }
    }
    milonic.items.push(item);
}

function drawMenuList(id, seen) {
    var ul = document.createElement('ul');
    var menu = menunames[id];
    if (!menu || seen[id]) {
        return ul;
    }
    seen[id] = true;
    for (var i = 0; i < menu.items.length; i++) {
        var item = menu.items[i];
        var li = document.createElement('li');
        var label;
        if (item.url) {
            label = document.createElement('a');
            label.href = item.url;
            if (item.target) {
                label.target = item.target;
            }
        } else {
            label = document.createElement('span');
        }
        label.appendChild(document.createTextNode(item.text || ''));
        li.appendChild(label);
        if (item.showmenu) {
            li.appendChild(drawMenuList(item.showmenu, seen));
        }
        ul.appendChild(li);
        if (item.separatorsize) {
            ul.appendChild(document.createElement('hr'));
        }
    }
    return ul;
}

function drawMenus() {
    var list = drawMenuList('mmenu_root', {});
    list.className = 'mmenu';
    var script = document.currentScript;
    if (script && script.parentNode) {
        script.parentNode.insertBefore(list, script);
    } else {
        document.body.appendChild(list);
    }
}
