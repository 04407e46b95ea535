/*
 * Empty subclass of r8lambda9AuW6IED3rfnnH5szFM0CH1WbQ, which StringPrefixes extends.
 */
package o;

class ComponentRoot extends r8lambda9AuW6IED3rfnnH5szFM0CH1WbQ {
    public ComponentRoot() {
    }
}
