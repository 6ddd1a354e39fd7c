(function(){var b=window.com_galletix_js_bridge;var step=0;try{
function setValue(el,v){if(el&&v!=null){el.value=v;el.dispatchEvent(new Event('input',{bubbles:true}));el.dispatchEvent(new Event('change',{bubbles:true}));}}
var ids=JSON.parse(b.getPasteContentElementIDs());
for(var i=0;i<ids.length;i++){var el=document.getElementById(ids[i]);if(el){setValue(el,b.getPasteContentAndMarkAsUsed(step++,ids[i],true));}}
var names=JSON.parse(b.getPasteContentElementNames());
for(var j=0;j<names.length;j++){var els=document.getElementsByName(names[j]);for(var k=0;k<els.length;k++){setValue(els[k],b.getPasteContentAndMarkAsUsed(step++,names[j],false));}}
b.handleFinishedSetInputElements('OK:'+step);
}catch(ex){b.handleJSException(String(ex));b.handleFinishedSetInputElements('ERROR:'+ex);}})();
