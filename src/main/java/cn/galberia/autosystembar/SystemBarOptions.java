package cn.galberia.autosystembar;

/**
 * Options for a SystemBarHelper. The helper takes everything it needs from its Config and ignores
 * these, so callers pass null.
 */
public class SystemBarOptions {
}
