/*
 * Exercises DestinationDataMapper through the DestinationIntelligenceUseCase interface on plain
 * data, with no screen or network. One test builds a small section tree and checks three things:
 * the medical risk a section keeps, the one-level flattening of sub items, and the next-item
 * lookup. The other turns parcelled CountryData into a map keyed by lowercase country code and
 * counts code matches against its keys.
 */
package com.welderel.travelalerts.destinationintelligence.data.usecase

import android.app.Application
import android.os.Parcelable
import com.galletix.schemas.itinerary.CountryData
import com.welderel.travelalerts.destinationintelligence.data.destint.DestinationIntelligenceItem
import com.welderel.travelalerts.destinationintelligence.data.destint.RiskLevel
import com.welderel.travelalerts.destinationintelligence.domain.usecase.DestinationIntelligenceUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DestinationDataMapperTest {
    private val mapper: DestinationIntelligenceUseCase = DestinationDataMapper()

    /**
     * Builds an item whose name is the key in upper case and whose value is "v-" plus the key.
     * When a risk is given it becomes the first RiskLevel field, with the other two fields null.
     * Leaves pass an empty list; items otherwise default to null.
     */
    private fun item(key: String, items: List<DestinationIntelligenceItem>? = null, risk: String? = null) =
        DestinationIntelligenceItem(key, "t", key.uppercase(), items, "v-$key", risk?.let { RiskLevel(it, null, null) })

    /** Sections become items carrying only the medical risk; sub items flatten one level for paging. */
    @Test
    fun sectionsMapAndFlattenIntoPagedSubItems() {
        val raw = listOf(
            item("medical", risk = "HIGH", items = listOf(item("a", emptyList()), item("grp", listOf(item("b", emptyList()), item("c", emptyList())))))
        )
        // The single "medical" section carries the HIGH risk, which the next assertion expects to
        // see as medicalRiskLevel.
        val sections = mapper.filterSubItems(raw)
        assertEquals("HIGH", sections[0].destinationRisk?.medicalRiskLevel)
        val flat = mapper.sortSubItems(sections)
        // Leaf "a" stays as it is, and group "grp" is replaced by its children "b" and "c", so the
        // group itself does not appear in the flat list.
        assertEquals(listOf("a", "b", "c"), flat.map { it.key })
        assertEquals("b", mapper.findNextSubItem(flat, flat[0])?.key)
        // Asking for the item after the last one ("c") gives null, not a wrap back to "a".
        assertNull(mapper.findNextSubItem(flat, flat[2]))
    }

    /** Countries without code or name drop out; codes are lowercased and an unknown code selects index 0. */
    @Test
    fun countryArgsBecomeLowercaseCodeMap() {
        // The middle country has an empty code, so it is the one expected to drop out.
        val args = arrayOf<Parcelable>(CountryData("FR", "France", Date()), CountryData("", "Nowhere", Date()), CountryData("DE", "Germany", Date()))
        val countries = mapper.toSubItemMap(args)
        // The order of the keys follows the input order, minus the dropped entry.
        assertEquals(listOf("fr", "de"), countries.keys.toList())
        assertEquals(1, mapper.countMatchingSubItems("de", countries.keys))
        assertEquals(0, mapper.countMatchingSubItems("xx", countries.keys))
    }
}
