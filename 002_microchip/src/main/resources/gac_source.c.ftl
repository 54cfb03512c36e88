<#-- Data of the design's assets kept in internal memory, rendered by the host over the GAC_* values
     of the generator. -->
/*
 * ${GAC_INTERNAL_FILE_NAME}.c: the data of the design's assets kept in internal memory.
 * Generated file: changes are lost when the code is generated again.
 */
#include "${GAC_INTERNAL_FILE_NAME}.h"

<#list 0..<GAC_NUM_IMAGES as i>
<#if .vars["GAC_IMAGE_DATA_" + i?c]??>
/* image ${.vars["GAC_IMAGE_NAME_" + i?c]}: ${.vars["GAC_IMAGE_DESC_" + i?c]}, ${.vars["GAC_IMAGE_FORMAT_" + i?c]}, compression ${.vars["GAC_IMAGE_COMPTYPE_" + i?c]} */
const uint8_t ${.vars["GAC_IMAGE_ADDRESS_" + i?c]}[${.vars["GAC_IMAGE_DATA_SIZE_" + i?c]}] =
{
    ${.vars["GAC_IMAGE_DATA_" + i?c]?replace("\n", "\n    ")}
};

</#if>
</#list>
<#list 0..<GAC_NUM_PALETTES as i>
<#if .vars["GAC_PALETTE_DATA_" + i?c]??>
/* palette ${.vars["GAC_PALETTE_NAME_" + i?c]}: ${.vars["GAC_PALETTE_DESC_" + i?c]} */
const uint8_t ${.vars["GAC_PALETTE_ADDRESS_" + i?c]}[${.vars["GAC_PALETTE_DATA_SIZE_" + i?c]}] =
{
    ${.vars["GAC_PALETTE_DATA_" + i?c]?replace("\n", "\n    ")}
};

</#if>
</#list>
<#list 0..<GAC_NUM_FONTS as i>
/* font ${.vars["GAC_FONT_NAME_" + i?c]}: ${.vars["GAC_FONT_DESC_" + i?c]} */
<#if .vars["GAC_FONT_LOCATION_ID_" + i?c] == "INTERNAL" && .vars["GAC_FONT_ADDRESS_" + i?c] != "NULL">
const uint8_t ${.vars["GAC_FONT_ADDRESS_" + i?c]}[${.vars["GAC_FONT_DATA_SIZE_" + i?c]}] =
{
    ${.vars["GAC_FONT_DATA_" + i?c]?replace("\n", "\n    ")}
};

</#if>
<#list 0..<.vars["GAC_FONT_RANGE_COUNT_" + i?c] as j>
<#assign r = i?c + "_" + j?c>
const uint8_t ${.vars["GAC_FONT_RANGE_LOOKUP_NAME_" + r]}[${.vars["GAC_FONT_RANGE_LOOKUP_DATA_SIZE_" + r]}] =
{
    ${.vars["GAC_FONT_RANGE_LOOKUP_DATA_" + r]?replace("\n", "\n    ")}
};

</#list>
</#list>
<#list 0..<GAC_NUM_BINARIES as i>
<#if .vars["GAC_BINARY_DATA_" + i?c]??>
/* binary ${.vars["GAC_BINARY_NAME_" + i?c]}: ${.vars["GAC_BINARY_DESC_" + i?c]} */
const uint8_t ${.vars["GAC_BINARY_ADDRESS_" + i?c]}[${.vars["GAC_BINARY_SIZE_" + i?c]}] =
{
    ${.vars["GAC_BINARY_DATA_" + i?c]?replace("\n", "\n    ")}
};

</#if>
</#list>
<#if GAC_STRING_TABLE_EXISTS??>
/* string table ${GAC_STRINGTABLE_NAME}: ${GAC_STRINGTABLE_DESC} */
<#if GAC_STRINGTABLE_DATA??>
const uint8_t ${GAC_STRINGTABLE_ADDRESS}[${GAC_STRINGTABLE_DATA_SIZE}] =
{
    ${GAC_STRINGTABLE_DATA?replace("\n", "\n    ")}
};

</#if>
const uint8_t ${GAC_STRINGTABLE_NAME}_string_index[${GAC_STRINGINDEX_DATA_SIZE}] =
{
    ${GAC_STRINGINDEX_DATA?replace("\n", "\n    ")}
};

const uint8_t ${GAC_STRINGTABLE_NAME}_font_index[${GAC_FONTINDEX_DATA_SIZE}] =
{
    ${GAC_FONTINDEX_DATA?replace("\n", "\n    ")}
};

</#if>
<#if GAC_GLOBAL_PALETTE_EXISTS??>
/* global palette */
const uint${GAC_GLOBAL_PALETTE_SIZE?number * 8}_t globalColorPalette[256] =
{
<#list 0..<256 as i>
    0x${.vars["GAC_GLOBAL_PALETTE_VAL_" + i?c]}<#sep>,</#sep>
</#list>
};
</#if>
