// Injected once a page has loaded: a link that opens a new window goes to the viewer instead.
(function () {
	var viewer = window.dpsViewer;
	if (!viewer || window.__dpsNewWindows) return;
	window.__dpsNewWindows = true;
	document.addEventListener('click', function (event) {
		for (var element = event.target; element && element.nodeType === 1; element = element.parentNode) {
			if (element.tagName === 'A' && element.target === '_blank' && element.href) {
				event.preventDefault();
				viewer.openInNewWindow(element.href);
				return;
			}
		}
	}, true);
})();
