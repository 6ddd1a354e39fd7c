/*
 * Maps a URLTypeName and a language code to a fixed legal or terms page. Language codes are
 * compared ignoring case, and only "fr" and "es" are told apart. Every other code falls back to
 * the English-language page.
 */
package com.welderel.common

internal object LegalUrlProvider {
    /**
     * The when has no else branch, so a new URLTypeName value needs its own branch here before
     * this compiles.
     */
    fun getTermsUrl(urlTypeName: URLTypeName, languageCode: String): String = when (urlTypeName) {
        // The language code is ignored for this type.
        URLTypeName.Atoc -> "https://www.nationalrail.co.uk/National%20Rail%20Conditions%20of%20Travel.pdf"
        URLTypeName.Sncf -> if (languageCode.equals("fr", true)) {
            "https://www.sncf.com/fr/mentions-legales"
        } else {
            "https://www.sncf.com/en/legal-notices"
        }
        URLTypeName.Eurostar -> when {
            languageCode.equals("fr", true) -> "https://www.eurostar.com/fr-fr/conditions-de_fransport"
            languageCode.equals("es", true) -> "https://www.eurostar.com/rw-en/conditions-carriage"
            else -> "https://www.eurostar.com/uk-en/conditions-carriage"
        }
        URLTypeName.Renfe -> when {
            languageCode.equals("fr", true) -> "https://www.renfe.com/es/fr/mentions-legales/renfe-operadora"
            languageCode.equals("es", true) -> "https://www.renfe.com/es/es/informacion-legal/renfe-operadora"
            else -> "https://www.renfe.com/es/en/legal-information/renfe-operadora"
        }
        // "fr" and any unmatched code give the same page; only "es" differs.
        URLTypeName.Avlo_Renfe -> when {
            languageCode.equals("fr", true) -> "https://www.avlorenfe.com/condicionesAVLO_EN.html"
            languageCode.equals("es", true) -> "https://www.avlorenfe.com/condicionesAVLO_ES.html"
            else -> "https://www.avlorenfe.com/condicionesAVLO_EN.html"
        }
    }
}
