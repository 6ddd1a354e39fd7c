/*
 * Builds a two-level XML definition in code and parses small documents with XmlResponseHandler.
 * The root resolver accepts an element named LIResponse and creates a Response. That definition
 * has one structured child, header, whose parser creates a Header through EntityElementHandler.
 * The Header's token and code are filled through reflective setters, and the finished Header is
 * handed back to the Response in onChildParsed. The tests cover trimming, skipping elements that
 * have no definition, two setter modes on a bad or blank number, and a wrong root or an unclosed
 * document.
 */
package com.utils.common.utils.download.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.utils.common.utils.xml.parser.ChildElementListener;
import com.utils.common.utils.xml.parser.DefinitionProvider;
import com.utils.common.utils.xml.parser.ElementDefinition;
import com.utils.common.utils.xml.parser.ElementHandler;
import com.utils.common.utils.xml.parser.EntityElementHandler;
import com.utils.common.utils.xml.parser.LongParser;
import com.utils.common.utils.xml.parser.ReflectiveSetter;
import com.utils.common.utils.xml.parser.SetterMode;
import com.utils.common.utils.xml.parser.SimpleRootResolver;
import com.utils.common.utils.xml.parser.StringParser;
import com.utils.common.utils.xml.parser.StructuredElementParser;
import com.utils.common.utils.xml.parser.XmlEntity;
import com.utils.common.utils.xml.parser.XmlParserException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * An XML response parsed into entities: simple children through their setters, structured
 * children handed to the parent entity, undefined elements skipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XmlResponseHandlerTest {

    public static class Header implements XmlEntity {
        String token;
        /**
         * code starts at -1, so a test can tell a setter that was skipped from one that set null
         * or a parsed value.
         */
        Long code = -1L;

        public void setToken(String token) {
            this.token = token;
        }

        public void setCode(Long code) {
            this.code = code;
        }
    }

    public static class Response implements XmlEntity {
        /**
         * header stays null unless onChildParsed stores a parsed Header here.
         */
        Header header;
    }

    /**
     * codeMode applies only to the code setter. The token setter is always created with a null
     * mode.
     */
    private static XmlEntity parse(String xml, SetterMode codeMode) throws IOException {
        final StructuredElementParser headerParser = new StructuredElementParser(
                () -> {
                    ElementDefinition definition = new ElementDefinition();
                    // The token is parsed as a string; the test below expects surrounding
                    // whitespace to be gone.
                    definition.addSimpleChild("token", ReflectiveSetter.create(Header.class, "setToken", null, StringParser.getInstance()));
                    definition.addSimpleChild("code", ReflectiveSetter.create(Header.class, "setCode", codeMode, LongParser.getInstance()));
                    return definition;
                },
                new ChildElementListener() {
                    @Override
                    public ElementHandler createChildHandler(Object exchangeData, ElementDefinition definition, Object tag) {
                        // Each header element gets a new Header, which becomes the stage result
                        // passed to onChildParsed.
                        return new EntityElementHandler(new Header(), definition);
                    }

                    // exchangeData arrives as the parent Response and stageResult as the filled
                    // Header; the casts succeed only in that pairing.
                    @Override
                    public void onChildParsed(Object exchangeData, Object stageResult, Object tag) {
                        ((Response) exchangeData).header = (Header) stageResult;
                    }
                });
        DefinitionProvider root = () -> {
            ElementDefinition definition = new ElementDefinition();
            definition.addStructuredChild("header", headerParser);
            return definition;
        };
        // Documents whose root is not LIResponse give no entity; the last test checks this.
        XmlResponseHandler handler = new XmlResponseHandler(new SimpleRootResolver(root, Response::new, "LIResponse"));
        // The supplier builds a new stream over the UTF-8 bytes of the document each time it is
        // called.
        return handler.parse(null, null, () -> new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void parsesNestedEntitiesAndSkipsUnknownElements() throws IOException {
        // other has no definition, so it and its token child are skipped without error. Only the
        // header's own token reaches the Header.
        Response response = (Response) parse("<LIResponse><other><token>x</token></other>"
                + "<header><token> abc </token><code>42</code></header></LIResponse>", null);

        // " abc " arrives trimmed as abc, and 42 is parsed into a Long.
        assertEquals("abc", response.header.token);
        assertEquals(Long.valueOf(42), response.header.code);
    }

    @Test
    public void badValueIsSkippedByDefaultAndDefaultedWhenOptional() throws IOException {
        // 4x is not a number, so in DEFAULT mode the setter is never called and code keeps its -1.
        Response skipped = (Response) parse("<LIResponse><header><code>4x</code></header></LIResponse>", SetterMode.DEFAULT);
        assertEquals(Long.valueOf(-1), skipped.header.code);

        // The boxed parser's default is null, and it is set rather than skipped.
        Response defaulted = (Response) parse("<LIResponse><header><code> </code></header></LIResponse>", SetterMode.OPTIONAL);
        assertNull(defaulted.header.code);
    }

    @Test
    public void otherRootOrBrokenDocumentIsNoEntityOrAnError() throws IOException {
        // A root named Other does not match LIResponse, so the result is null and no exception is
        // thrown.
        assertNull(parse("<Other><header/></Other>", null));
        try {
            // The root element is never closed. The parser error reaches the caller as an
            // IOException whose cause is exactly XmlParserException.
            parse("<LIResponse><header><code>1</code></header>", null);
            fail("unterminated document parsed");
        } catch (IOException e) {
            assertSame(XmlParserException.class, e.getCause().getClass());
        }
    }
}
