(function(){try{window.com_galletix_js_bridge.handleFinishedJSExecution('OK:'+document.readyState);}catch(ex){}})();
