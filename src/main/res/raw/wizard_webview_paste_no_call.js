function(text){var b=window.com_galletix_js_bridge;try{
var el=document.activeElement;
if(!el||!(el.tagName=='INPUT'||el.tagName=='TEXTAREA'||el.isContentEditable)){b.handlePasteResult('NONE:');return;}
if(el.isContentEditable){el.textContent=text;}else{el.value=text;}
el.dispatchEvent(new Event('input',{bubbles:true}));el.dispatchEvent(new Event('change',{bubbles:true}));
b.handlePasteResult('OK:'+(el.id||el.name||el.tagName));
}catch(ex){b.handleJSException(String(ex));b.handlePasteResult('ERROR:'+ex);}}
