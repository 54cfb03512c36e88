<#-- Header of the design's assets, rendered by the host over the GAC_* values of the generator. -->
/*
 * ${GAC_INTERNAL_FILE_NAME}.h: the assets of the design.
 * Generated file: changes are lost when the code is generated again.
 */
#ifndef ${GAC_INTERNAL_FILE_NAME_UPPERCASE}_H
#define ${GAC_INTERNAL_FILE_NAME_UPPERCASE}_H

#include <stdint.h>

<#list 0..<GAC_NUM_IMAGES as i>
<#assign name = .vars["GAC_IMAGE_NAME_" + i?c]>
/* image ${name}: ${.vars["GAC_IMAGE_WIDTH_" + i?c]}x${.vars["GAC_IMAGE_HEIGHT_" + i?c]}, ${.vars["GAC_IMAGE_MODE_" + i?c]}, ${.vars["GAC_IMAGE_FORMAT_" + i?c]}, ${.vars["GAC_IMAGE_SIZE_" + i?c]} bytes */
#define ${name}_WIDTH ${.vars["GAC_IMAGE_WIDTH_" + i?c]}
#define ${name}_HEIGHT ${.vars["GAC_IMAGE_HEIGHT_" + i?c]}
<#if .vars["GAC_IMAGE_DATA_" + i?c]??>
extern const uint8_t ${.vars["GAC_IMAGE_ADDRESS_" + i?c]}[${.vars["GAC_IMAGE_DATA_SIZE_" + i?c]}];
<#else>
#define ${name}_ADDRESS ${.vars["GAC_IMAGE_ADDRESS_" + i?c]} /* in ${.vars["GAC_IMAGE_LOCATION_ID_" + i?c]} */
</#if>

</#list>
<#list 0..<GAC_NUM_PALETTES as i>
<#assign name = .vars["GAC_PALETTE_NAME_" + i?c]>
/* palette ${name}: ${.vars["GAC_PALETTE_COUNT_" + i?c]} colors, ${.vars["GAC_PALETTE_FORMAT_" + i?c]} */
<#if .vars["GAC_PALETTE_DATA_" + i?c]??>
extern const uint8_t ${.vars["GAC_PALETTE_ADDRESS_" + i?c]}[${.vars["GAC_PALETTE_DATA_SIZE_" + i?c]}];
<#else>
#define ${name}_ADDRESS ${.vars["GAC_PALETTE_ADDRESS_" + i?c]} /* in ${.vars["GAC_PALETTE_LOCATION_ID_" + i?c]} */
</#if>

</#list>
<#list 0..<GAC_NUM_FONTS as i>
<#assign name = .vars["GAC_FONT_NAME_" + i?c]>
/* font ${name}: ${.vars["GAC_FONT_DESC_" + i?c]}, size ${.vars["GAC_FONT_SIZE_" + i?c]}, ${.vars["GAC_FONT_STYLE_" + i?c]} */
#define ${name}_HEIGHT ${.vars["GAC_FONT_HEIGHT_" + i?c]}
#define ${name}_ASCENT ${.vars["GAC_FONT_ASCENT_" + i?c]}
#define ${name}_DESCENT ${.vars["GAC_FONT_DESCENT_" + i?c]}
#define ${name}_BASELINE ${.vars["GAC_FONT_BASELINE_" + i?c]}
<#if .vars["GAC_FONT_LOCATION_ID_" + i?c] != "INTERNAL">
#define ${name}_ADDRESS ${.vars["GAC_FONT_ADDRESS_" + i?c]} /* in ${.vars["GAC_FONT_LOCATION_ID_" + i?c]} */
<#elseif .vars["GAC_FONT_ADDRESS_" + i?c] != "NULL">
extern const uint8_t ${.vars["GAC_FONT_ADDRESS_" + i?c]}[${.vars["GAC_FONT_DATA_SIZE_" + i?c]}];
</#if>
<#list 0..<.vars["GAC_FONT_RANGE_COUNT_" + i?c] as j>
<#assign r = i?c + "_" + j?c>
extern const uint8_t ${.vars["GAC_FONT_RANGE_LOOKUP_NAME_" + r]}[${.vars["GAC_FONT_RANGE_LOOKUP_DATA_SIZE_" + r]}]; /* glyphs ${.vars["GAC_FONT_RANGE_START_" + r]}-${.vars["GAC_FONT_RANGE_END_" + r]} */
</#list>

</#list>
<#list 0..<GAC_NUM_BINARIES as i>
<#assign name = .vars["GAC_BINARY_NAME_" + i?c]>
/* binary ${name}: ${.vars["GAC_BINARY_DESC_" + i?c]} */
<#if .vars["GAC_BINARY_DATA_" + i?c]??>
extern const uint8_t ${.vars["GAC_BINARY_ADDRESS_" + i?c]}[${.vars["GAC_BINARY_SIZE_" + i?c]}];
<#else>
#define ${name}_ADDRESS ${.vars["GAC_BINARY_ADDRESS_" + i?c]} /* in ${.vars["GAC_BINARY_LOCATION_ID_" + i?c]} */
</#if>

</#list>
<#if GAC_STRING_TABLE_EXISTS??>
/* string table ${GAC_STRINGTABLE_NAME}: ${GAC_STRINGTABLE_DESC} */
<#list 0..<GAC_STRINGTABLE_LANGUAGECOUNT as i>
#define language_${.vars["GAC_STRINGTABLE_LANGUAGE_NAME_" + i?c]} ${i?c}
</#list>
<#list 0..<GAC_STRINGTABLE_COUNT as i>
#define string_${.vars["GAC_STRINGTABLE_STRING_NAME_" + i?c]} ${i?c}
</#list>
<#if GAC_STRINGTABLE_DATA??>
extern const uint8_t ${GAC_STRINGTABLE_ADDRESS}[${GAC_STRINGTABLE_DATA_SIZE}];
<#else>
#define ${GAC_STRINGTABLE_NAME}_ADDRESS ${GAC_STRINGTABLE_ADDRESS} /* in ${GAC_STRINGTABLE_LOCATION_ID} */
</#if>
extern const uint8_t ${GAC_STRINGTABLE_NAME}_string_index[${GAC_STRINGINDEX_DATA_SIZE}];
extern const uint8_t ${GAC_STRINGTABLE_NAME}_font_index[${GAC_FONTINDEX_DATA_SIZE}];

</#if>
<#if GAC_GLOBAL_PALETTE_EXISTS??>
/* global palette: 256 colors of ${GAC_GLOBAL_PALETTE_SIZE} bytes */
extern const uint${GAC_GLOBAL_PALETTE_SIZE?number * 8}_t globalColorPalette[256];

</#if>
#endif /* ${GAC_INTERNAL_FILE_NAME_UPPERCASE}_H */
