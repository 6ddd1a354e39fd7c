function(x,y,width,height,text){var b=window.com_galletix_js_bridge;try{
var el=document.elementFromPoint(x*window.innerWidth/width,y*window.innerHeight/height);
while(el&&!(el.tagName=='INPUT'||el.tagName=='TEXTAREA'||el.isContentEditable)){el=el.parentElement;}
if(!el){b.handleLocateElementAndSetResult('NONE:');return;}
if(el.isContentEditable){el.textContent=text;}else{el.value=text;}
el.focus();el.dispatchEvent(new Event('input',{bubbles:true}));el.dispatchEvent(new Event('change',{bubbles:true}));
b.handleLocateElementAndSetResult('OK:'+(el.id||el.name||el.tagName));
}catch(ex){b.handleJSException(String(ex));b.handleLocateElementAndSetResult('ERROR:'+ex);}}
