/*
 * Holds a controller's description: versions, identifiers, counts of axes, buttons and triggers,
 * and named entries with their values. The class is final and its constructor and setters are
 * protected, so only code in this package can create and fill it. Readers use the public getters.
 * setEntryCount must run before setEntryName or setEntryValue, because it allocates the arrays.
 * setBitWidth derives the signed value range.
 */
package com.ixrilia.device;

public final class PacketStream {
 private int entryCount;
 private int[] entryValues;
 private String[] entryNames;
 private int rangeCount;
 private int bitWidth;
 private int minValue;
 private int maxValue;
 private int axisCount;
 private int buttonCount;
 private int triggerCount;
 private String name;
 private int majorVersion;
 private int minorVersion;
 private int tagId;
 private int buildNumber;
 private int hardwareId;
 private int featureFlags;
 private int productId;
 private int serialNumber;

 protected PacketStream() {
 }

 /**
  * Returns 2 raised to exponent for exponent 1 or more, for example 3 gives 2, 4, 8. For 0 or
  * below the loop does not run and the result is 2.
  */
 private static int powerOfTwo(int exponent) {
  int incrementer = 2;
  for (int i = 1; i < exponent; ++i) {
   incrementer *= 2;
  }
  return incrementer;
 }

 public final int getMajorVersion() {
  return this.majorVersion;
 }

 protected final void setMajorVersion(int major) {
  this.majorVersion = major;
 }

 protected final void setEntryValue(int index, int value) {
  this.entryValues[index] = value;
 }

 protected final void setEntryName(int index, String name) {
  this.entryNames[index] = name;
 }

 protected final void setName(String name) {
  this.name = name;
 }

 public final int getMinorVersion() {
  return this.minorVersion;
 }

 protected final void setMinorVersion(int minor) {
  this.minorVersion = minor;
 }

 public final int getTagId() {
  return this.tagId;
 }

 protected final void setBuildNumber(int buildNumber) {
  this.buildNumber = buildNumber;
 }

 public final int getEntryCount() {
  return this.entryCount;
 }

 protected final void setHardwareId(int hardwareId) {
  this.hardwareId = hardwareId;
 }

 protected final int getMinValue() {
  return this.minValue;
 }

 protected final void setFeatureFlags(int featureFlags) {
  this.featureFlags = featureFlags;
 }

 protected final int getMaxValue() {
  return this.maxValue;
 }

 protected final void setProductId(int productId) {
  this.productId = productId;
 }

 public final int getAxisCount() {
  return this.axisCount;
 }

 protected final void setSerialNumber(int serialNumber) {
  this.serialNumber = serialNumber;
 }

 public final int getButtonCount() {
  return this.buttonCount;
 }

 protected final void setTagId(int tagId) {
  this.tagId = tagId;
 }

 public final int getTriggerCount() {
  return this.triggerCount;
 }

 /**
  * Arrays are allocated only for a positive count, and a new count replaces earlier names and
  * values. With a count of zero or less and no earlier allocation, the entry accessors throw
  * NullPointerException.
  */
 protected final void setEntryCount(int entryCount) {
  this.entryCount = entryCount;
  if (entryCount > 0) {
   this.entryNames = new String[entryCount];
   this.entryValues = new int[entryCount];
  }
 }

 protected final void setRangeCount(int rangeCount) {
  this.rangeCount = rangeCount;
 }

 /**
  * Valid when no ranges are declared, or when a positive bit width has been set.
  */
 protected final boolean isValidRange() {
  return this.rangeCount <= 0 || this.bitWidth > 0;
 }

 /**
  * Gives the signed two's-complement range: a bitWidth of 8 yields -128 to 127.
  */
 protected final void setBitWidth(int bitWidth) {
  this.bitWidth = bitWidth;
  this.minValue = -powerOfTwo(bitWidth - 1);
  this.maxValue = powerOfTwo(bitWidth - 1) - 1;
 }

 protected final void setAxisCount(int axisCount) {
  this.axisCount = axisCount;
 }

 protected final void setButtonCount(int buttonCount) {
  this.buttonCount = buttonCount;
 }

 protected final void setTriggerCount(int triggerCount) {
  this.triggerCount = triggerCount;
 }

 /**
  * id must be in 0..entryCount-1; there is no other bounds check.
  */
 public final int getEntryValue(int id) {
  return this.entryValues[id];
 }
}
