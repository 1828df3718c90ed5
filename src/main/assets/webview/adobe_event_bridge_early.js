// Injected as a page starts: window.open goes to the viewer, which opens the link itself.
(function () {
	var viewer = window.dpsViewer;
	if (!viewer || window.__dpsWindowOpen) return;
	window.__dpsWindowOpen = true;
	window.open = function (url) {
		viewer.openInNewWindow(String(url));
		return null;
	};
})();
