// Stand-in for the hapi view-model annotation module, which no registry serves.
package com.hapi.vmannotation

/** Which owner a view model comes from: the annotated class itself, or its activity. */
enum class VmType { FROM_SELF, FROM_ACTIVITY }

/** Marks a field that the class's X_vmBinding sets, run by the base class. */
@Target(AnnotationTarget.FIELD, AnnotationTarget.PROPERTY)
annotation class vm(val vmType: VmType = VmType.FROM_SELF)
