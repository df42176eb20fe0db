/*
 * Static registry of entity Models. load fills it and get (by class name) and getForName (by table
 * name) read it. load turns each package into a resource path and collects class names from both
 * jar entries and directories on the thread context class loader. It then loads each class without
 * initialising it and builds a Model only for classes annotated with Table.
 */
package com.mw.common.dao.entity;

import com.mw.common.dao.annotation.Table;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;

/**
 * 数据模型缓存：按类名及表名查找@Table实体的Model
 */
public class Cache {

	private static Map<String, Model> models = new HashMap<String, Model>(); // key: 类名
	private static Map<String, Model> tables = new HashMap<String, Model>(); // key: 表名

	public static Model get(String className) {
		return models.get(className);
	}

	public static Model getForName(String tableName) {
		return tables.get(tableName);
	}

	/**
	 * 在classpath（类目录及jar）中查找各包下的@Table类并缓存其Model；packages为null时不加载
	 */
	public static void load(String[] packages) {
		if (packages == null) {
			return;
		}
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		for (String pkg : packages) {
			String path = pkg.replace('.', '/');
			try {
				List<String> classNames = new ArrayList<String>();
				Enumeration<URL> urls = loader.getResources(path);
				while (urls.hasMoreElements()) {
					URL url = urls.nextElement();
					if ("jar".equals(url.getProtocol())) {
						Enumeration<JarEntry> entries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
						while (entries.hasMoreElements()) {
							String entry = entries.nextElement().getName();
							if (entry.startsWith(path + "/") && entry.endsWith(".class")) {
								// Dropping six characters strips ".class", so
								// com/example/bean/DeptBean.class becomes
								// com.example.bean.DeptBean. Entries in nested packages also match
								// the prefix, so subpackages are included, as in the directory
								// walk.
								classNames.add(entry.substring(0, entry.length() - 6).replace('/', '.'));
							}
						}
					} else {
						findClasses(new File(url.toURI()), pkg, classNames);
					}
				}
				for (String className : classNames) {
					// Passing false loads the class without running its static initialisers.
					Class<?> clazz = Class.forName(className, false, loader);
					if (clazz.isAnnotationPresent(Table.class)) {
						Model model = new Model(clazz);
						// A second class with the same table name replaces the first in tables,
						// while both remain in models.
						models.put(className, model);
						tables.put(model.getName(), model);
					}
				}
			} catch (Exception e) {
				// The first failure in a package abandons the rest of that package, including
				// class names already collected, and load moves on to the next package.
				e.printStackTrace();
			}
		}
	}

	private static void findClasses(File dir, String pkg, List<String> classNames) {
		File[] files = dir.listFiles();
		// listFiles returns null for a path that is not a readable directory, which ends this
		// branch.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				findClasses(file, pkg + "." + file.getName(), classNames);
			} else if (file.getName().endsWith(".class")) {
				classNames.add(pkg + "." + file.getName().substring(0, file.getName().length() - 6));
			}
		}
	}
}
